/*
 * Shows the translator credits in a RecyclerView, one row per Translator, bound through its view
 * holder. The constructor copies the given list into the adapter's own public list. Each row binds
 * the entry at its position.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Translator;

import java.util.ArrayList;

import unnamed.TranslatorViewHolder;

/**
 * 翻译者列表的适配器
 */
public class TranslatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty byte array used only as a monitor for setTranslators.
     */
    private final byte[] lock = new byte[0];

    private Context context;
    public ArrayList<Translator> translators;

    private LayoutInflater inflater;

    public TranslatorAdapter(Context context, ArrayList<Translator> translators) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        setTranslators(translators);
    }

    public void setTranslators(ArrayList<Translator> translators) {
        synchronized (lock) {
            // The list object is made once and later cleared and refilled; this method does not
            // notify the RecyclerView.
            if (this.translators == null) {
                this.translators = new ArrayList<Translator>();
            } else {
                this.translators.clear();
            }
            if (this.translators != null) {
                this.translators.addAll(translators);
            }
        }
    }

    @Override
    public int getItemCount() {
        return translators == null ? 0 : translators.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_credits_translator, parent, false);

        TranslatorViewHolder holder = new TranslatorViewHolder(itemView);
        // Also stores the holder in the row's tag, so code holding only the view can reach the
        // holder.
        itemView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the public list directly, so outside changes to translators show at the next bind.
        Translator translator = translators.get(position);
        TranslatorViewHolder tvh = (TranslatorViewHolder) holder;
        tvh.bind(context, translator);
    }

}
