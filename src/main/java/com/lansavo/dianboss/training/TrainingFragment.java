/*
 * Builds the training home screen from five parts: an image banner and a popular-course list
 * filled by two asynchronous API calls, a fixed list of five feature shortcuts, two hard-coded
 * tutor cards, and a study-video list handed to StudyVideoAdapter. initView finds each view,
 * starts the banner request and installs every adapter, and initData requests hot courses. Both
 * callbacks act only when the HTTP code and the body's status are both 200. They use fields that
 * initView assigns, so the popular-course callback relies on initView having run before its
 * response arrives. Course screens open through CourseVideoActivity.startCourseVideo with a course
 * id as a string, taken from a banner URL, a fixed shortcut id or a course bean.
 */
package com.lansavo.dianboss.training;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.ui.UiHelper;
import app.model.TaggedValue;
import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.ToastUtil;
import com.youth.banner.listener.OnBannerListener;

import com.lansavo.dianboss.base.BaseFragment;
import com.lansavo.dianboss.base.view.StudyVideoAdapter;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.CourseBean;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 培训主页面：轮播图、功能入口、私教、学习视频和热门课程
public class TrainingFragment extends BaseFragment {

    public RecyclerView featureRecycler;
    public RecyclerView tutorRecycler;
    public RecyclerView studyRecycler;
    public RecyclerView popularRecycler;

    public Banner banner;

    /**
     * Backing list for popularRecycler's adapter, which reads this field on every count and bind.
     * initData replaces the reference with the server list instead of adding to it, so the section
     * shows no rows until that response arrives.
     */
    public List<CourseBean> courses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.bn;
    }

    /**
     * Fetches banner entries and turns each into one image URL by joining getImgBase() and
     * getImgPath(); a base "img/" and a path "b1.jpg" give "img/b1.jpg". Clicks read the course id
     * from each entry's URL through extractQueryParam.
     */
    private void loadBanners() {
        ApiClient.apiService().getCourseBanners().enqueue(new Callback<BaseDataModel<List<HomeBean.BannerListBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<HomeBean.BannerListBean>>> call, Response<BaseDataModel<List<HomeBean.BannerListBean>>> response) {
                // A non-200 HTTP code goes to onFailure, which does nothing here, so the banner is
                // left untouched.
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                } else {
                    BaseDataModel<List<HomeBean.BannerListBean>> dataModel = response.body();
                    // Only a body status of 200 fills the banner; any other status is dropped with
                    // no feedback.
                    if (dataModel.status == 200) {

                        List<HomeBean.BannerListBean> list = dataModel.data;
                        List<String> imgs = new ArrayList<>();
                        for (HomeBean.BannerListBean bannerBean : list) {
                            imgs.add(bannerBean.getImgBase() + bannerBean.getImgPath());
                        }
                        UiHelper.showBannerWithPadding(banner, imgs, activity);

                        // With exactly one entry, a plain click listener on the whole Banner opens
                        // entry 0. Otherwise the position-based OnBannerListener picks
                        // list.get(position). Both pass the URL's id value, or null when
                        // extractQueryParam finds none.
                        if (list.size() == 1) {
                            banner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String courseId = extractQueryParam(list.get(0).getUrl(), "id");
                                    CourseVideoActivity.startCourseVideo(activity, courseId);
                                }
                            });
                        } else {
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    String courseId = extractQueryParam(list.get(position).getUrl(), "id");
                                    CourseVideoActivity.startCourseVideo(activity, courseId);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<HomeBean.BannerListBean>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void initView() {

        // Top padding equals AppUtils.getStatusBarHeight(), and the other three sides are set to
        // 0, replacing any padding from the layout.
        rootView.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);

        banner = rootView.findViewById(R.id.w6);
        loadBanners();

        featureRecycler = rootView.findViewById(R.id.w5);
        // Each TaggedValue holds a drawable resource id as its value, a label as its tag and a
        // callback run on click; onBindViewHolder casts the value back to Integer. The second to
        // fourth shortcuts open CourseVideoActivity with the fixed ids "1", "2" and "3".
        List<TaggedValue> items = new ArrayList<>();
        items.add(new TaggedValue(R.drawable.mk, "直播公告", () -> {
            ToastUtil.showToast(activity, "敬请期待");
        }));
        items.add(new TaggedValue(R.drawable.mi, "淘宝课程", () -> {
            CourseVideoActivity.startCourseVideo(activity, "1");
        }));
        items.add(new TaggedValue(R.drawable.mg, "拼多多课程", () -> {
            CourseVideoActivity.startCourseVideo(activity, "2");
        }));
        items.add(new TaggedValue(R.drawable.md, "抖音课程", () -> {
            CourseVideoActivity.startCourseVideo(activity, "3");
        }));
        // SINGLE_TOP with CLEAR_TOP reuses a VipVideoActivity already in the task and finishes the
        // activities above it, instead of stacking a new copy.
        items.add(new TaggedValue(R.drawable.mj, "VIP进阶", () -> {
            startActivity(new Intent(activity, VipVideoActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }));
        featureRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.ce, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.ln);
                TextView textView = holder.itemView.findViewById(R.id.lq);
                // For example, position 2 binds the "拼多多课程" icon and label, and its click runs
                // that item's callback, which opens course "2".
                imageView.setImageResource((Integer) items.get(position).getValue());
                textView.setText(items.get(position).getTag());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.get(position).getCallback().onFinished();
                    }
                });
            }
        });
        // 关闭嵌套滑动，交给外层滚动
        featureRecycler.setNestedScrollingEnabled(false);

        tutorRecycler = rootView.findViewById(R.id.gx);
        tutorRecycler.setNestedScrollingEnabled(false);
        tutorRecycler.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // The row count is fixed at two and the rows are built from constants, not data.
                return 2;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cf, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.wj);
                ImageView imageView = holder.itemView.findViewById(R.id.wi);
                if (position == 0) {
                    textView.setText("私教：小青");
                    imageView.setImageResource(R.drawable.mf);
                    holder.itemView.setBackgroundResource(R.drawable.at);

                    // Opens TutorFragment in container R.id.br of the host activity, which
                    // BaseFragment holds as a BaseActivity.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.addFragment(R.id.br, new TutorFragment());
                        }
                    });
                } else {
                    // The second row sets its text, image and background but attaches no click
                    // listener.
                    textView.setText("私教：小兰");
                    imageView.setImageResource(R.drawable.me);
                    holder.itemView.setBackgroundResource(R.drawable.ar);
                }
            }
        });

        studyRecycler = rootView.findViewById(R.id.tn);
        studyRecycler.setNestedScrollingEnabled(false);
        studyRecycler.setAdapter(new StudyVideoAdapter(activity));

        popularRecycler = rootView.findViewById(R.id.oq);
        popularRecycler.setNestedScrollingEnabled(false);
        popularRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return courses.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c5, parent, false)) {

                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row shows the cover from getImgBase(), the course name and getPageView()
                // followed by "人学习", so a page view of 35 gives "35人学习". A tap opens the course
                // with its numeric id turned into a string.
                CourseBean bean = courses.get(position);
                ImageView icon = holder.itemView.findViewById(R.id.op);
                TextView title = holder.itemView.findViewById(androidx.loader.R.id.title);
                TextView desc = holder.itemView.findViewById(R.id.nf);
                desc.setText(bean.getPageView() + "人学习");
                ImageUtils.loadImageWithPlaceholder(activity, bean.getImgBase(), icon);
                title.setText(bean.getCourseName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseVideoActivity.startCourseVideo(activity, String.valueOf(bean.getId()));
                    }
                });
            }
        });
        popularRecycler.addItemDecoration(new PopularItemDecoration());
    }

    @Override
    public void initData() {
        // Requests hot courses. On HTTP 200 with body status 200, the returned list replaces
        // courses and the whole popular list is rebound, using the popularRecycler that initView
        // assigned.
        ApiClient.apiService().getHotCourses().enqueue(new Callback<BaseDataModel<List<CourseBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<CourseBean>>> call, Response<BaseDataModel<List<CourseBean>>> response) {
                // Non-200 codes go to onFailure, which leaves courses and the list as they were.
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                } else {
                    BaseDataModel<List<CourseBean>> dataModel = response.body();
                    if (dataModel.status == 200) {
                        courses = dataModel.data;
                        popularRecycler.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<CourseBean>>> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Returns the alphanumeric value of paramName in url, or null when none is found. Appending
     * "&" lets a parameter at the very end satisfy the pattern's required trailing "&". For "id":
     * "course?id=12" becomes "course?id=12&", the match is "?id=12&", splitting on "=" gives
     * "12&", and removing "&" leaves "12".
     */
    public static String extractQueryParam(String url, String paramName) {
        String result = null;
        // A null url becomes the text "null&" through string concatenation, which cannot match, so
        // the result is null.
        url += "&";
        // The name must follow "?" or "&", optionally with one "#", and the value must be only
        // letters and digits directly followed by "&". A value such as "1-2" therefore finds no
        // match and gives null, while "?id=&" gives an empty string. paramName is inserted as
        // regex text without escaping.
        String pattern = "(\\?|&){1}#{0,1}" + paramName + "=[a-zA-Z0-9]*(&{1})";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            System.out.println(m.group(0));
            result = m.group(0).split("=")[1].replace("&", "");
        }
        return result;
    }
}
