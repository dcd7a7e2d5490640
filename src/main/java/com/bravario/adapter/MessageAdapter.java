/*
 * Binds a list of MessageListMode items to a RecyclerView using five row layouts: one picture, no
 * picture, up to three pictures, video thumbnail, and an ad row. getItemViewType reads each item's
 * newsType, jpgPath and newsJpg to choose the layout. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it with the title, images, a read-state text color and a time
 * string. Text colors depend on the read flag and on whether PreferenceHelper reports the dark
 * theme, while the type field only picks the TimeUtils formatter. Click handling is wired inside
 * each holder's constructor, so the listener must be set before rows are created.
 */
package com.bravario.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.mode.MessageListMode;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setList copies entries into it rather than keeping the caller's list,
     * and click callbacks hand out this same instance.
     */
    private List<MessageListMode> mList = new ArrayList<MessageListMode>();
    private Context context;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; all three methods must agree on these values.
     */
    private final static int HAVEPIC_ONE = 0;//有图
    private final static int HAVEPIC_NO = 1;//无图
    private final static int HAVEPIC_MANY = 2;//3图
    private final static int HAVEPIC_VIDEO = 3;//视频
    private final static int AD=4;//广告
    /**
     * Read only when a holder is constructed, so a listener set after a holder exists never
     * reaches that holder's row.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Selects the time formatter in onBindViewHolder: 0 uses TimeUtils.format and any other value
     * uses TimeUtils.format1. setType does not redraw, so rows already on screen keep their old
     * text until they are bound again.
     */
    private int type;

    public MessageAdapter(Context context,int type) {
        this.context = context;
        this.type=type;
    }

    /**
     * Replaces the contents in place and redraws every row through notifyDataSetChanged; later
     * edits to the caller's list are not seen until setList is called again.
     */
    public void setList(List<MessageListMode> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Maps each view-type code to its layout and holder class; the holder constructors look up
        // child views by id, so each layout must contain the ids its holder expects.
        if (viewType == HAVEPIC_ONE) {
            return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_pic, null));
        } else if (viewType == HAVEPIC_NO) {
            return new NoPicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_nopic, null));
        } else if (viewType == HAVEPIC_MANY) {
            return new ManyPicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_3pic, null));
        } else if (viewType == HAVEPIC_VIDEO) {
            return new VideoPicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_video, null));
        } else if (viewType==AD){
            return new ADViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_layout, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is evaluated again for the same item, so the cast in each case matches
        // the holder that was created for that type.
        final MessageListMode model = mList.get(position);
        switch (getItemViewType(position)) {
            case HAVEPIC_ONE:
                PicViewHolder viewHolder0 = (PicViewHolder) holder;
                // jpgPath takes priority and newsJpg is the fallback. jpgPath is empty when this
                // layout was chosen through the single-URL newsJpg branch of getItemViewType.
                if (!TextUtils.isEmpty(model.jpgPath)) {
                    ImageUtil.getImage(context, model.jpgPath, viewHolder0.mPicView);
                } else {
                    ImageUtil.getImage(context, model.newsJpg, viewHolder0.mPicView);
                }

                viewHolder0.mContentTv.setText("•  " + model.newsTitle);
                // Read items get text_8_color in both themes; unread items get dark_list_item_text
                // under AppTheme_Dark and text_black otherwise. Every case sets a color
                // explicitly, so a recycled row never keeps the previous item's color.
                if (model.isRead) {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder0.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }else {
                        viewHolder0.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }
                } else {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder0.mContentTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                    }else {
                        viewHolder0.mContentTv.setTextColor(context.getResources().getColor(R.color.text_black));
                    }
                }
                // The type field chooses the formatter for updateTime; the same choice repeats in
                // every case except the ad row.
                if (type == 0) {
                    viewHolder0.mTimeTv.setText(TimeUtils.format(model.updateTime));
                } else {
                    viewHolder0.mTimeTv.setText(TimeUtils.format1(model.updateTime));
                }
                break;
            case HAVEPIC_NO:
                NoPicViewHolder viewHolder1 = (NoPicViewHolder) holder;
                // Empty or null content clears the view, so a recycled row does not show the
                // previous item's text.
                if (!TextUtils.isEmpty(model.newsContent)){
                    // Writes the decoded text back into the model, so later binds of the same item
                    // find nothing left to replace. &quot; becomes a double quote and &frasl; a
                    // single backslash, because "\\\\" is one escaped backslash in replaceAll's
                    // replacement syntax.
                    model.newsContent=model.newsContent.replaceAll("&quot;", "\"").replaceAll("&frasl;", "\\\\");
                    viewHolder1.mContentTv.setText(model.newsContent.trim());
                } else {
                    viewHolder1.mContentTv.setText("");
                }
                // Unlike the picture layouts, this one colors both the title view and the content
                // view by read state.
                viewHolder1.mTitleTv.setText("•  " + model.newsTitle);
                if (model.isRead) {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder1.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                        viewHolder1.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }else {
                        viewHolder1.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                        viewHolder1.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }
                } else {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder1.mContentTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                        viewHolder1.mTitleTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                    }else {
                        viewHolder1.mContentTv.setTextColor(context.getResources().getColor(R.color.text_black));
                        viewHolder1.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_black));
                    }
                }

                if (type == 0) {
                    viewHolder1.mTimeTv.setText(TimeUtils.format(model.updateTime));
                } else {
                    viewHolder1.mTimeTv.setText(TimeUtils.format1(model.updateTime));
                }
                break;
            case HAVEPIC_MANY:
                final ManyPicViewHolder viewHolder2 = (ManyPicViewHolder) holder;
                // Chooses the delimiter by piece count: the semicolon split is kept only when it
                // yields strictly more pieces than the comma split. For "a,b;c" both splits give
                // two pieces, so the comma split ["a", "b;c"] wins.
                String[] url2 = model.newsJpg.split(";");
                if (url2.length <= model.newsJpg.split(",").length) {
                    url2 = model.newsJpg.split(",");
                }
                // Fills the three fixed slots in order and hides, with GONE, each slot that has no
                // URL. URLs past the third are not shown. With two URLs, slots 0 and 1 load and
                // slot 2 is hidden.
                for (int i = 0; i < 3; i++) {
                    if (url2.length > i) {
                        viewHolder2.mImageView[i].setVisibility(View.VISIBLE);
                        Glide.with(context).load(url2[i]).into(viewHolder2.mImageView[i]);
                    } else {
                        viewHolder2.mImageView[i].setVisibility(View.GONE);
                    }
                }
                viewHolder2.mContentTv.setText("•  " + model.newsTitle);
                if (model.isRead) {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder2.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }else {
                        viewHolder2.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }
                } else {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder2.mContentTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                    }else {
                        viewHolder2.mContentTv.setTextColor(context.getResources().getColor(R.color.text_black));
                    }
                }

                if (type == 0) {
                    viewHolder2.mTimeTv.setText(TimeUtils.format(model.updateTime));
                } else {
                    viewHolder2.mTimeTv.setText(TimeUtils.format1(model.updateTime));
                }
                break;
            case HAVEPIC_VIDEO:
                VideoPicViewHolder viewHolder3 = (VideoPicViewHolder) holder;
                // The thumbnail comes from jpgPath when present and from imgPath otherwise;
                // newsJpg is not used for video rows.
                if (!TextUtils.isEmpty(model.jpgPath)) {
                    Glide.with(context).load(model.jpgPath).into(viewHolder3.mImageView);
                } else {
                    Glide.with(context).load(model.imgPath).into(viewHolder3.mImageView);
                }

                viewHolder3.mContentTv.setText("•  " + model.newsTitle);

                if (model.isRead) {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder3.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }else {
                        viewHolder3.mContentTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
                    }
                } else {
                    if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                        viewHolder3.mContentTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                    }else {
                        viewHolder3.mContentTv.setTextColor(context.getResources().getColor(R.color.text_black));
                    }
                }

                if (type == 0) {
                    viewHolder3.mTimeTv.setText(TimeUtils.format(model.updateTime));
                } else {
                    viewHolder3.mTimeTv.setText(TimeUtils.format1(model.updateTime));
                }
                break;
            case AD:
                ADViewHolder viewHolder4 = (ADViewHolder) holder;
                // Ad rows show imgPath and the bare title, with no bullet prefix, no time and no
                // read-state color; only the theme decides the text color.
                Glide.with(context).load(model.imgPath).into(viewHolder4.mImageView);
                viewHolder4.mContentTv.setText(model.newsTitle);
                if (PreferenceHelper.getTheme(context)== R.style.AppTheme_Dark){
                    viewHolder4.mContentTv.setTextColor(context.getResources().getColor(R.color.dark_list_item_text));
                }else {
                    viewHolder4.mContentTv.setTextColor(context.getResources().getColor(R.color.text_black));
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in priority order: newsType 5 gives an ad row and newsType 2 a video row
        // regardless of the image fields. After that, a non-empty jpgPath gives a single-picture
        // row.
        if (mList.get(position).newsType==5){
            //广告位
            return AD;
        }else if (mList.get(position).newsType == 2) {
            return HAVEPIC_VIDEO;
        } else if (!TextUtils.isEmpty(mList.get(position).jpgPath)) {
            return HAVEPIC_ONE;
        } else {
            // Reached only with an empty jpgPath, and newsJpg is dereferenced here, so it must not
            // be null for such items. "a;b" splits into two pieces and becomes a three-picture
            // row. "a;" gives one piece because split drops trailing empty strings, so it falls
            // through to the single-picture case.
            if (mList.get(position).newsJpg.split(";").length > 1 || mList.get(position).newsJpg.split(",").length > 1) {
                return HAVEPIC_MANY;
            } else if (mList.get(position).newsJpg.trim().equals("")) {
                return HAVEPIC_NO;
            } else {
                return HAVEPIC_ONE;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holder for the single-picture layout; like every holder here, it attaches the click handler
     * only if a listener was set before construction.
     */
    private class PicViewHolder extends RecyclerView.ViewHolder {

        public TextView mContentTv;
        public TextView mTimeTv;
        public ImageView mPicView;

        public PicViewHolder(final View itemView) {
            super(itemView);
            mContentTv = (TextView) itemView.findViewById(R.id.message_pic_content);
            mTimeTv = (TextView) itemView.findViewById(R.id.message_pic_time);
            mPicView = (ImageView) itemView.findViewById(R.id.message_pic_imageview);
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition reports the holder's position when the click happens, and
                        // the listener receives the adapter's own list, so it can index that list
                        // with the position.
                        mOnItemClickListener.onItemClick(v, getPosition(), mList);
                    }
                });
            }

        }
    }

    /**
     * Holder for the video layout, keeping the title, time and thumbnail views.
     */
    private class VideoPicViewHolder extends RecyclerView.ViewHolder {

        public TextView mContentTv;
        public TextView mTimeTv;
        public ImageView mImageView;

        public VideoPicViewHolder(final View itemView) {
            super(itemView);

            mContentTv = (TextView) itemView.findViewById(R.id.message_video_content);
            mTimeTv = (TextView) itemView.findViewById(R.id.message_video_time);
            mImageView = (ImageView) itemView.findViewById(R.id.message_video_image);
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, getPosition(), mList);
                    }
                });
            }
        }
    }

    /**
     * Holder for the text-only layout: mTitleTv, looked up from message_nopic_content, receives
     * the title, and mContentTv receives the decoded body text.
     */
    private class NoPicViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTv;
        public TextView mTimeTv;
        public TextView mContentTv;

        public NoPicViewHolder(final View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.message_nopic_content);
            mTimeTv = (TextView) itemView.findViewById(R.id.message_nopic_time);
            mContentTv = (TextView) itemView.findViewById(R.id.content);
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, getPosition(), mList);
                    }
                });
            }
        }

    }

    /**
     * Holds three fixed image slots; the array size must match the loop bound of 3 in
     * onBindViewHolder.
     */
    private class ManyPicViewHolder extends RecyclerView.ViewHolder {
        public TextView mContentTv;
        public TextView mTimeTv;
        public ImageView[] mImageView = new ImageView[3];

        public ManyPicViewHolder(final View itemView) {
            super(itemView);
            mContentTv = (TextView) itemView.findViewById(R.id.message_pic3_content);
            mTimeTv = (TextView) itemView.findViewById(R.id.message_pic3_time);
            mImageView[0] = (ImageView) itemView.findViewById(R.id.message_3pic_imageview1);
            mImageView[1] = (ImageView) itemView.findViewById(R.id.message_3pic_imageview2);
            mImageView[2] = (ImageView) itemView.findViewById(R.id.message_3pic_imageview3);
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, getPosition(), mList);
                    }
                });
            }
        }
    }
    /**
     * Holder for the ad layout, which has an image and a title but no time view.
     */
    private class ADViewHolder extends RecyclerView.ViewHolder {

        public TextView mContentTv;
        public ImageView mImageView;

        public ADViewHolder(final View itemView) {
            super(itemView);
            mContentTv = (TextView) itemView.findViewById(R.id.message_content);
            mImageView = (ImageView) itemView.findViewById(R.id.ad_image);

                if (mOnItemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, getPosition(), mList);
                        }
                    });
                }

        }
    }

    /**
     * Must be called before the RecyclerView creates holders, since each holder checks the
     * listener once in its constructor. Passing null stops new holders from getting click
     * handlers.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the clicked row view, its adapter position and the whole backing list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<MessageListMode> messModels);
    }
}
