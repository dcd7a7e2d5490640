/*
 * Feeds a RecyclerView from a mixed list of plain objects and picks each row's layout by the
 * runtime class of the entry: theme banners, course-type headers, no-data placeholders and course
 * cards. getItemViewType turns the class into a type number, and onCreateViewHolder inflates a
 * layout and holder for that number. onBindViewHolder then fills a holder only when both the
 * holder class and the entry class match one of its branches. Taps on a header's more link and on
 * a course card go out through the two listener interfaces. Those listeners may be set at any
 * time, because they are read only when the tap happens.
 */
package com.bravario.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.mode.FrontThemeMode;
import com.bravario.mode.HomeCurseTypeMode;
import com.bravario.mode.HomeNodataMode;
import com.bravario.mode.StudyMode;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HomeGridListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read directly by getItemCount, getItemViewType and onBindViewHolder, so its
     * order is the display order; this class makes no notify calls, so whoever changes the list
     * must notify the adapter.
     */
    private final ArrayList<Object> data;
    private Context context;
    /**
     * Optional; while it is null, card taps do nothing.
     */
    private OnItemClickListener mListener;
    /**
     * Optional; while it is null, taps on a header's more link do nothing.
     */
    private OnMoreClickListener moreClickListener;


    // 定义回调接口
    public interface OnItemClickListener {
        /**
         * Receives the position this row was bound at and the list entry itself, which is a
         * StudyMode.
         */
        void onItemClick(int position, Object mode);
    }

    // 定义回调接口
    public interface OnMoreClickListener {
        /**
         * Receives the position this row was bound at and the HomeCurseTypeMode header entry.
         */
        void onMoreClick(int position, Object mode);
    }

    public HomeGridListAdapter(Context context, ArrayList<Object> data) {
        this.data = data;
        this.context = context;
    }

    // 设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    // 设置回调监听
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match what getItemViewType returns: 0 banner, 1 header, 3 no-data,
        // and anything else (2) a course card. Type 3 inflates the no-data layout but wraps it in
        // a HeaderHolder, so no binding branch matches it and the layout shows as inflated.
        if (viewType == 0) {
            // 根据视图类型创建不同的ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_view, parent, false);
            return new BannerHolder(view);
        } else if (viewType == 1) {
            // 根据视图类型创建不同的ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header_view, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == 3) {
            // 根据视图类型创建不同的ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_nodata_view, parent, false);
            return new HeaderHolder(view);
        } else {
            // 根据视图类型创建不同的ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch checks both the holder class and the entry class, so an entry whose holder
        // doesn't fit its class is left unbound instead of failing a cast.
        Object item = data.get(position);
        if (holder instanceof BannerHolder && item instanceof FrontThemeMode.DataBean) {
            // 根据数据位置绑定数据到相应的ViewHolder
            BannerHolder ItemHolder = (BannerHolder) holder;
            FrontThemeMode.DataBean mode = (FrontThemeMode.DataBean) data.get(position);

            // The theme name is split on the full-width comma: "A，B" puts A in title1 and B in
            // title2. A name without that comma goes whole into title1 and title2 is hidden. Parts
            // after the second are not shown.
            if (mode != null && mode.getThemeName() != null) {
                String str =  mode.getThemeName();
                if (str.contains("，")) {
                    String arr[] = str.split("，");
                    if (arr.length > 0) {
                        ItemHolder.title1.setText(arr[0]);
                        ItemHolder.title1.setVisibility(View.VISIBLE);
                    } else {
                        ItemHolder.title1.setVisibility(View.GONE);
                    }
                    if (arr.length > 1) {
                        ItemHolder.title2.setText(arr[1]);
                        ItemHolder.title2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ItemHolder.title1.setText(str);
                    ItemHolder.title2.setVisibility(View.GONE);
                }
                // Organizer and sponsor lines get a fixed prefix. Each line is hidden when its
                // value is empty, so a recycled banner doesn't keep the previous theme's text.
                if (!TextUtils.isEmpty(mode.getOrganizer())) {
                    ItemHolder.title4.setText("主办：" + mode.getOrganizer());
                    ItemHolder.title4.setVisibility(View.VISIBLE);
                } else {
                    ItemHolder.title4.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mode.getSponsor())) {
                    ItemHolder.title5.setText("协办：" + mode.getSponsor());
                    ItemHolder.title5.setVisibility(View.VISIBLE);
                } else {
                    ItemHolder.title5.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HeaderHolder && item instanceof HomeCurseTypeMode) {
            // 根据数据位置绑定数据到相应的ViewHolder
            HeaderHolder headerHolder = (HeaderHolder) holder;
            HomeCurseTypeMode mode = (HomeCurseTypeMode) data.get(position);
            headerHolder.headerTitle.setText(((HomeCurseTypeMode) item).getPoliticsName());

            // The listener is looked up at click time, so one set after binding still gets the
            // tap. The position passed is the one this row was bound at.
            headerHolder.mMoreView.setOnClickListener(v -> {
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick(position, item);
                }
            });

            if (mode.showMore) {
                headerHolder.mMoreView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.mMoreView.setVisibility(View.GONE);
            }
            // The requirement block needs a notice model with non-null content; otherwise the
            // notice box and the progress line are both hidden. The code-12 check runs first and
            // hides both views for any other code. The code-11 check then may show them again
            // using its own xx totals.
            if (mode.notifModel != null && mode.notifModel.getNoticeContent() != null) {
                if (mode.getPoliticsCode().equals("12")) {
                    // isShowNotice both shows the notice box and decides whether the remaining
                    // amount is added to the progress line.
                    if (mode.notifModel.getIsShowNotice()) {
                        headerHolder.flcurseRequired.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.flcurseRequired.setVisibility(View.GONE);
                    }
                    headerHolder.subHeaderTitle.setVisibility(View.VISIBLE);
                    headerHolder.tvRequiredNotification.setText(mode.notifModel.getNoticeContent());
                    // Chooses which completed figure is compared with totalPoint: getTpoint() when
                    // the use-tpoint flag reads true, and spoint otherwise. totalPoint must parse
                    // as a number, or parseDouble throws.
                    if (Boolean.valueOf(mode.notifModel.getIsUseTpoint())) {
                        // The remaining amount is the total minus the completed figure, rounded
                        // half-up to one decimal. A total of "10" with 3.26 done gives 6.74, which
                        // shows as 6.7. A negative result, such as 5 - 6.5, shows as 0.0 because
                        // the ternary widens 0 to double.
                        BigDecimal bidTpoint1 = new BigDecimal(Double.parseDouble(mode.notifModel.getTotalPoint()) - mode.getTpoint());
                        BigDecimal lsurplusTpoint = bidTpoint1.setScale(1, BigDecimal.ROUND_HALF_UP);
                        // Builds an HTML fragment for Html.fromHtml with the completed figure in
                        // red. The text SpUtil returns for fx_setContent is appended after each
                        // number. The remaining part appears only when isShowNotice is set.
                        String surplusTpoint = "(已完成<font color=red>" + mode.getTpoint() + "</big></big></font>" + SpUtil.getData("fx_setContent") + (mode.notifModel.getIsShowNotice() ? ",剩余" + (lsurplusTpoint.doubleValue() >= 0 ? lsurplusTpoint.doubleValue() : 0) + SpUtil.getData("fx_setContent") + ")" : ")");
                        headerHolder.subHeaderTitle.setText(Html.fromHtml(surplusTpoint));
                    } else {
                        // Same calculation as the branch above, with spoint as the completed
                        // figure.
                        BigDecimal bidTpoint2 = new BigDecimal(Double.parseDouble(mode.notifModel.getTotalPoint()) - mode.spoint);
                        BigDecimal ldSpoint = bidTpoint2.setScale(1, BigDecimal.ROUND_HALF_UP);
                        String surplusSpoint = "(已完成<font color=red>" + mode.spoint + "</big></big></font>" + SpUtil.getData("fx_setContent") + (mode.notifModel.isShowNotice ? ",剩余" + (ldSpoint.doubleValue() >= 0 ? ldSpoint.doubleValue() : 0) + SpUtil.getData("fx_setContent") + ")" : ")");
                        headerHolder.subHeaderTitle.setText(Html.fromHtml(surplusSpoint));
                    }
                } else {
                    headerHolder.flcurseRequired.setVisibility(View.GONE);
                    headerHolder.subHeaderTitle.setVisibility(View.GONE);
                }
                // Code 11 needs both the xx notice text and the xx total to be non-empty. If
                // either is missing, the notice box and the progress line are hidden.
                if (((HomeCurseTypeMode) item).getPoliticsCode().equals("11")) {
                    if (!TextUtils.isEmpty(mode.notifModel.getXxNoticeContent()) && !TextUtils.isEmpty(mode.notifModel.getXxTotalPoint())) {
                        // Compares tpoint with the xx total when the use-tpoint flag is true, and
                        // xxspoint otherwise. Rounding to one decimal and the floor at zero work
                        // as in the code-12 case.
                        if (Boolean.valueOf(mode.notifModel.getIsUseTpoint())) {
                            if (mode.notifModel.getIsShowNotice()) {
                                headerHolder.flcurseRequired.setVisibility(View.VISIBLE);
                            } else {
                                headerHolder.flcurseRequired.setVisibility(View.GONE);
                            }
                            headerHolder.subHeaderTitle.setVisibility(View.VISIBLE);
                            headerHolder.tvRequiredNotification.setText(mode.notifModel.getXxNoticeContent());
                            //学习课时的转换
                            BigDecimal bidTpoint1 = new BigDecimal(Double.parseDouble(mode.notifModel.getXxTotalPoint()) - mode.tpoint);
                            BigDecimal studytpoint = bidTpoint1.setScale(1, BigDecimal.ROUND_HALF_UP);
                            String course = "(已完成<font color=red>" + mode.tpoint + "</big></big></font>" + SpUtil.getData("fx_setContent") + (mode.notifModel.getIsShowNotice() ? ",剩余" + (studytpoint.doubleValue() >= 0 ? studytpoint.doubleValue() : 0) + SpUtil.getData("fx_setContent") + ")" : ")");

                            headerHolder.subHeaderTitle.setText(Html.fromHtml(course));
                        } else {
                            if (mode.notifModel.getIsShowNotice()) {
                                headerHolder.flcurseRequired.setVisibility(View.VISIBLE);
                            } else {
                                headerHolder.flcurseRequired.setVisibility(View.GONE);
                            }
                            headerHolder.subHeaderTitle.setVisibility(View.VISIBLE);
                            headerHolder.tvRequiredNotification.setText(mode.notifModel.getXxNoticeContent());
                            BigDecimal bidTpoint2 = new BigDecimal(Double.parseDouble(mode.notifModel.getXxTotalPoint() )- mode.xxspoint);
                            BigDecimal ldSpoint = bidTpoint2.setScale(1, BigDecimal.ROUND_HALF_UP);
                            String course = "(已完成<font color=red>" + mode.xxspoint + "</big></big></font>" + SpUtil.getData("fx_setContent") + (mode.notifModel.getIsShowNotice() ? ",剩余" + (ldSpoint.doubleValue() >= 0 ? ldSpoint.doubleValue() : 0) + SpUtil.getData("fx_setContent") + ")" : ")");
                            headerHolder.subHeaderTitle.setText(Html.fromHtml(course));
                        }
                    } else {
                        headerHolder.subHeaderTitle.setVisibility(View.GONE);
                        headerHolder.flcurseRequired.setVisibility(View.GONE);
                    }
                }

            } else {
                headerHolder.flcurseRequired.setVisibility(View.GONE);
                headerHolder.subHeaderTitle.setVisibility(View.GONE);
            }

        } else if (holder instanceof ItemHolder && item instanceof StudyMode) {
            // 根据数据位置绑定数据到相应的ViewHolder
            ItemHolder itemHolder = (ItemHolder) holder;
            StudyMode mode = (StudyMode) data.get(position);

            // A null or empty image path falls back to the bundled course_img instead of a Glide
            // load.
            if (mode.getJpgPath() != null && mode.getJpgPath().length() != 0) {
                Glide.with(context).load(mode.getJpgPath()).into(itemHolder.imageView);
            } else {
                itemHolder.imageView.setImageResource(R.mipmap.course_img);
            }

            // Card taps report the bound position and the StudyMode entry.
            itemHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            });

            itemHolder.titleTextView.setText(mode.getCourseName());
            // The %d specifiers need integer counts, giving for example "课件：3/10". The %.2f
            // specifiers need floating values, giving "已学习课时：1.50/2.00". An empty courseware period shows as 0.
            itemHolder.subtitleTextView.setText(String.format("课件：%d/%d", mode.getStudyCourseWareCount(), mode.getCourseWareCount()));
            // A period that is blank after trimming shows as 0.00. Any other value must parse as a
            // float: " 2.5 " is trimmed to 2.5, while a non-numeric value makes parseFloat throw.
            String period = mode.getCourseWarePeriod();
            itemHolder.progressTextView.setText(String.format("     已学习课时：%.2f/%.2f", mode.getProgress(), (period == null || period.trim().length() == 0) ? 0f : Float.parseFloat(period.trim())));


        } else if (holder instanceof NodataHolder && item instanceof HomeNodataMode) {
            // 根据数据位置绑定数据到相应的ViewHolder
            NodataHolder holderv = (NodataHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // 返回数据项的数量
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends only on the runtime class, tested in this order. Any class not listed,
        // including StudyMode, gets type 2 and the grid card layout.
        Object item = data.get(position);
        if (data.get(position) instanceof FrontThemeMode.DataBean) {
            // 返回不同的视图类型
            return 0;
        } else if (data.get(position) instanceof HomeCurseTypeMode) {
            // 返回不同的视图类型
            return 1;
        } else if (data.get(position) instanceof HomeNodataMode) {
            // 返回不同的视图类型
            return 3;
        } else {
            return 2;
        }
    }

    // 不同类型的ViewHolder
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * subHeaderTitle holds the HTML progress line, and flcurseRequired is the notice container
         * whose visibility the header binding toggles.
         */
        private final TextView headerTitle, subHeaderTitle, mMoreView, tvRequiredNotification;
        private final LinearLayout flcurseRequired;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.tvHeaderTitle);
            subHeaderTitle = itemView.findViewById(R.id.subHeaderTitle);
            mMoreView = itemView.findViewById(R.id.moreView);
            flcurseRequired = itemView.findViewById(R.id.fl_curse_Required);
            tvRequiredNotification = itemView.findViewById(R.id.tvRequiredNotification);

        }
    }


    public static class BannerHolder extends RecyclerView.ViewHolder {
        /**
         * title1 and title2 take the two parts of the theme name, title4 the organizer line and
         * title5 the sponsor line.
         */
        private final TextView title1, title2, title4, title5;

        public BannerHolder(View itemView) {
            super(itemView);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            title4 = itemView.findViewById(R.id.title4);
            title5 = itemView.findViewById(R.id.title5);
        }
    }

    public static class NodataHolder extends RecyclerView.ViewHolder {
        public NodataHolder(View itemView) {
            super(itemView);

        }
    }

    // 不同类型的ViewHolder
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleTextView, subtitleTextView, progressTextView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_grid_titImg);
            // The scale type is set once per holder, so both Glide images and the fallback picture
            // stretch to the view's bounds.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            titleTextView = itemView.findViewById(R.id.item_grid_title);
            subtitleTextView = itemView.findViewById(R.id.item_grid_classNum);
            progressTextView = itemView.findViewById(R.id.item_grid_learned);

        }
    }


}
