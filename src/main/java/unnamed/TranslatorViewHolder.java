/*
 * RecyclerView holder for a credits row that shows a flag image, a country and a translator name
 * taken from a Translator; click forwarding comes from BaseViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Translator;
import com.galrerel.screenrecorder.widget.ViewFinder;

public class TranslatorViewHolder extends BaseViewHolder{
    public ImageView flag;
    public TextView country;
    public TextView translatorName;

    public TranslatorViewHolder(View v){
        super(v);
        flag = ViewFinder.findView(v, R.id.item_credits_translator_flag);
        country = ViewFinder.findView(v,R.id.item_credits_translator_country);
        translatorName = ViewFinder.findView(v,R.id.item_credits_translator);
    }

    public void bind(Context context,Translator translator){
        // A null context or translator leaves the three views unchanged, so a reused row keeps
        // what it showed before; context is not otherwise used.
        if(context == null || translator == null){
            return;
        }

        flag.setImageResource(translator.getFlag());
        country.setText(translator.getCountry());
        translatorName.setText(translator.getTranslator());
    }
}
