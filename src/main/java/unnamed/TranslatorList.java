/*
 * Builds the credits list of ten translator entries with ids 0 to 9, each holding a country name,
 * a flag image and a translator name taken from resources. The list order follows the loop index,
 * so each entry's id equals its position.
 */
package unnamed;

import android.content.Context;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Translator;

import java.util.ArrayList;

public class TranslatorList {
    public static ArrayList<Translator> buildTranslators(Context context) {
        ArrayList<Translator> translators = new ArrayList<>();
        // The bound of 10 must match the number of cases; an index with no case would still add an
        // entry holding only its id.
        for (int i = 0; i < 10; i++) {
            Translator translator = new Translator();
            // The id is set before the switch, so it always equals the entry's list position.
            translator.setId(i);
            switch (i) {
                // Each case reads three resources belonging to one language; adding a language
                // takes a new case, a larger loop bound and the matching country, flag and
                // translator resources.
                case 0:
                    //中文 简体
                    translator.setCountry(context.getResources().getString(R.string.country_chinese_simplified));
                    // Flags are stored as resource ids to be loaded later, while country and
                    // translator names are resolved to strings now, in the current locale.
                    translator.setFlag(R.mipmap.credits_flag_china);
                    translator.setTranslator(context.getResources().getString(R.string.country_chinese_simplified_translator));
                    break;
                case 1:
                    //中文 繁体
                    translator.setCountry(context.getResources().getString(R.string.country_chinese_traditional));
                    translator.setFlag(R.mipmap.credits_flag_hong_kong);
                    translator.setTranslator(context.getResources().getString(R.string.country_chinese_traditional_translator));
                    break;
                case 2:
                    //葡萄牙
                    translator.setCountry(context.getResources().getString(R.string.country_portugal));
                    translator.setFlag(R.mipmap.credits_flag_portugal);
                    translator.setTranslator(context.getResources().getString(R.string.country_portugal_translator));
                    break;
                case 3:
                    //巴西
                    translator.setCountry(context.getResources().getString(R.string.country_brazil));
                    translator.setFlag(R.mipmap.credits_flag_brazil);
                    translator.setTranslator(context.getResources().getString(R.string.country_brazil_translator));
                    break;
                case 4:
                    //印度尼西亚
                    translator.setCountry(context.getResources().getString(R.string.country_indonesia));
                    translator.setFlag(R.mipmap.credits_flag_indonesia);
                    translator.setTranslator(context.getResources().getString(R.string.country_indonesia_translator));
                    break;
                case 5:
                    //德国
                    translator.setCountry(context.getResources().getString(R.string.country_german));
                    translator.setFlag(R.mipmap.credits_flag_germany);
                    translator.setTranslator(context.getResources().getString(R.string.country_german_translator));
                    break;
                case 6:
                    //日本
                    translator.setCountry(context.getResources().getString(R.string.country_japan));
                    translator.setFlag(R.mipmap.credits_flag_japan);
                    translator.setTranslator(context.getResources().getString(R.string.country_japan_translator));
                    break;
                case 7:
                    //西班牙
                    translator.setCountry(context.getResources().getString(R.string.country_spain));
                    translator.setFlag(R.mipmap.credits_flag_spain);
                    translator.setTranslator(context.getResources().getString(R.string.country_spain_translator));
                    break;
                case 8:
                    //土耳其
                    translator.setCountry(context.getResources().getString(R.string.country_turkey));
                    translator.setFlag(R.mipmap.credits_flag_turkey);
                    translator.setTranslator(context.getResources().getString(R.string.country_turkey_translator));
                    break;
                case 9:
                    //俄罗斯
                    translator.setCountry(context.getResources().getString(R.string.country_russia));
                    translator.setFlag(R.mipmap.credits_flag_russia);
                    translator.setTranslator(context.getResources().getString(R.string.country_russia_translator));
                    break;
            }
            // Added after the switch, so each index yields exactly one entry.
            translators.add(translator);
        }
        // A new list is built on each call and nothing is cached, so a caller may change it
        // without affecting later calls.
        return translators;
    }
}
