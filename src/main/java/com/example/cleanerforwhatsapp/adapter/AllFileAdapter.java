/*
 * Feeds a RecyclerView grid of AllFile entries. Each cell is sized to about a quarter of the
 * screen width and shows the entry's path loaded by Glide. A checkbox appears only while
 * showChooseFile is on. Taps, long presses and user checkbox toggles are passed to optional
 * listeners as adapter positions. The onBind flag, shared by every holder, keeps checkbox updates
 * made during binding from reaching the checked listener. notifidata swaps in a new list and mode
 * and redraws every row.
 */
package com.example.cleanerforwhatsapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.model.AllFile;

import java.util.ArrayList;

public class AllFileAdapter extends RecyclerView.Adapter<AllFileAdapter.ViewHolder> {

    private Context mContext;
    private OnCheckedChanged onCheckedChanged;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Held by reference, not copied, so the caller's later edits to this list show up only after a
     * notify call.
     */
    private ArrayList<AllFile> listPath;
    private boolean showChooseFile;
    /**
     * True only around the setChecked call in onBindViewHolder, marking the checkbox callback it
     * triggers as not made by the user.
     */
    private boolean onBind;

    public AllFileAdapter(Context mContext, ArrayList<AllFile> listPath, boolean showChooseFile) {
        this.mContext = mContext;
        this.listPath = listPath;
        this.showChooseFile = showChooseFile;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file,null);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // With a 1080 px wide display, columnWidth is 270 and each cell becomes 265 x 265 px.
        int columnWidth = (width/4);
        view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth - 5, columnWidth - 5));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (showChooseFile){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // setChecked fires onCheckedChanged at once when the state differs, for example when a
        // recycled row moves from a checked entry to an unchecked one; raising the flag first
        // stops that from being reported as a user change.
        onBind = true;
        holder.checkBox.setChecked(listPath.get(position).isCheckChoose());
        onBind = false;
        // Glide loads the file at getPathFile() into the cell, replacing whatever a recycled
        // holder last showed.
        Glide.with(mContext).load(listPath.get(position).getPathFile()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return listPath.size();
    }

    /**
     * Replaces the list and selection mode together; notifyDataSetChanged rebinds all visible
     * rows, so checkbox visibility and state follow the new values.
     */
    public void notifidata(ArrayList<AllFile> listPath, boolean showChooseFile) {
        this.listPath = listPath;
        this.showChooseFile = showChooseFile;
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

        private ImageView imageView;
        private CheckBox checkBox;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            checkBox = view.findViewById(R.id.check_choose_file_all);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // updating; it is passed on unchanged.
                mOnItemClickListener.setItemClickListener(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null){
                mOnItemLongClickListener.setItemLongClickListener(getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignore changes made while binding the row
            if (!onBind && onCheckedChanged != null){
                onCheckedChanged.setOnCheckedChanged(getAdapterPosition(), isChecked);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnLongItemClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
        this.onCheckedChanged = onCheckedChanged;
    }

    public interface OnCheckedChanged{
        void setOnCheckedChanged(int pos, boolean isCheck);
    }
    public interface OnItemClickListener{
        void setItemClickListener(int pos);
    }
    public interface OnItemLongClickListener{
        void setItemLongClickListener(int pos);
    }

}
