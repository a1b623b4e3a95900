/*
 * Feeds a RecyclerView grid of FileDuplicate groups. Each square cell shows the first path of a
 * group via Glide, the group's duplicate count as text, and a checkbox whose visibility follows
 * showChooseFile. Cell width is a quarter of the screen width less 5 px. Taps, long presses and
 * user toggles go to optional listeners as adapter positions, and the shared onBind flag hides
 * checkbox changes made during binding. notifidata replaces the groups and selection mode and
 * redraws the grid.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.model.FileDuplicate;

import java.util.ArrayList;

public class DuplicateAdaper extends RecyclerView.Adapter<DuplicateAdaper.ViewHolder> {

    private Context mContext;
    private OnCheckedChanged onCheckedChanged;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Each entry must hold at least one path, since binding reads index 0 of getPathFile().
     */
    private ArrayList<FileDuplicate> listPath;
    private boolean showChooseFile;
    /**
     * Raised only while onBindViewHolder restores a row's checked state, so the holder's listener
     * can tell that update apart from a tap.
     */
    private boolean onBind;

    public DuplicateAdaper(Context mContext, ArrayList<FileDuplicate> listPath, boolean showChooseFile) {
        this.mContext = mContext;
        this.listPath = listPath;
        this.showChooseFile = showChooseFile;
    }

    @NonNull
    @Override
    public DuplicateAdaper.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_duplicate,null);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // On a 720 px wide display this gives 180, so the cell is 175 x 175 px.
        int columnWidth = (width/4);
        view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth - 5, columnWidth - 5));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DuplicateAdaper.ViewHolder holder, int position) {
        if (showChooseFile){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Restoring a recycled holder's checkbox calls onCheckedChanged synchronously if the state
        // flips; the flag around setChecked keeps that callback from reaching the listener.
        onBind = true;
        holder.checkBox.setChecked(listPath.get(position).isCheckChooseFile());
        onBind = false;
        // Concatenation turns the count into text, so the CharSequence form of setText is used and
        // the number is never read as a resource id.
        holder.countDuplicate.setText(""+listPath.get(position).getCountDuplicate());
        // Only the first path of the group is shown; an empty path list would throw
        // IndexOutOfBoundsException here.
        Glide.with(mContext).load(listPath.get(position).getPathFile().get(0)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return listPath.size();
    }

    /**
     * Swaps the list and the mode in one step, then rebinds every visible row through
     * notifyDataSetChanged.
     */
    public void notifidata(ArrayList<FileDuplicate> listPath, boolean showChooseFile) {
        this.listPath = listPath;
        this.showChooseFile = showChooseFile;
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

        private ImageView imageView;
        private CheckBox checkBox;
        private TextView countDuplicate;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            checkBox = view.findViewById(R.id.check_choose_file_all);
            countDuplicate = view.findViewById(R.id.count_duplicate);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null){
                mOnItemClickListener.setItemClickListener(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Adapter position may be NO_POSITION (-1) if the row is being removed; listeners get
            // it as is.
            if (mOnItemLongClickListener != null){
                mOnItemLongClickListener.setItemLongClickListener(getAdapterPosition());
            }
            // True marks the long press as handled, so the click listener is not called for the
            // same press.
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
