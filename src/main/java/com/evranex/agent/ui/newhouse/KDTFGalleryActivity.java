/*
 * Shows a house's floor-plan pictures in a swipeable pager, with a row of radio buttons that jump
 * between picture types. A background task fetches the pictures grouped by type. calcPhotoModel
 * flattens them into allPicList and records each type's index range in picMap. The pager pages
 * over that list, and radio buttons are matched to types by their view tag. Two listeners keep the
 * pager and the checked button in step. Both read and update currentTypeId, which stops them from
 * undoing each other's changes.
 */
package com.evranex.agent.ui.newhouse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivityWithFragment;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新房户型图画廊
 */
public class KDTFGalleryActivity extends BaseActivityWithFragment implements View.OnClickListener
{
    ViewPager mViewPager;
    ScaleGalleryAdapter mScaleAdapter;

    // 类型名称-图片序号范围的索引map
    private Map<String, PicRange> picMap = new LinkedHashMap<String, KDTFGalleryActivity.PicRange>();

    /**
     * Flat list of every picture across all types, in server order. The adapter pages over this
     * same list, so a page index is also an index here and into each PicRange.
     */
    private List<ModelWrapper.HousePicture> allPicList = new ArrayList<ModelWrapper.HousePicture>();

    protected RadioGroup typeGroup;

    /** 当前切换的类型rid */
    int currentTypeId;

    private Integer houseId;
    /**
     * Pid of the picture to show first; -1 means start at page 0.
     */
    private Integer huxinPicId;

    /**
     * Show the 1-based current page number and the total picture count.
     */
    private TextView curInexText, totalCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kdtf_gallery);
        // Runs before the task starts so houseId is read from the intent; initViews must also run
        // first because the task's callback uses the pager, radio group and text views.
        initData();
        initViews();
        new GetNewHousePhotoTask(KDTFGalleryActivity.this, R.string.loading,
                false, houseId).execute();
    }

    private void initData()
    {
        houseId = (Integer) getIntent().getSerializableExtra("houseId");
        huxinPicId = (Integer) getIntent().getSerializableExtra("huxinId");
    }

    /**
     * Searches allPicList for the picture whose pid equals huxinPicId and falls back to page 0
     * when none matches, then checks that picture's type button and jumps to it without animation.
     */
    private void gotoInitPage()
    {
        int position = 0;
        if (huxinPicId != -1)
        {
            for (int i = 0; i < allPicList.size(); i++)
            {
                if (allPicList.get(i).pid == huxinPicId)
                {
                    position = i;
                    break;
                }
            }
        }

        int checkId = calcCheckedId(position);
        // Set before the jump so the onPageSelected it may fire computes the same id in
        // doPageChanged and does nothing more.
        currentTypeId = checkId;
        ((RadioButton) findViewById(currentTypeId)).setChecked(true);
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * @Description:计算标识
     * @param result
     */
    private void calcPhotoModel(List<ModelWrapper.KDTFTypePhoto> result)
    {
        // Builds half-open ranges in server order: types A with 3 images, B with none and C with 2
        // give A [0,3), C [3,5) and a 5-item allPicList, with B's button hidden.
        int min = 0;
        for (ModelWrapper.KDTFTypePhoto photo : result)
        {
            if (photo.images != null && photo.images.size() > 0)
            {
                allPicList.addAll(photo.images);
                int max = min + photo.images.size();
                picMap.put(photo.type_name, new PicRange(min, max));
                min = max;
            }else{
            	// A type with no images gets no range, so calcCheckedId can never return its
            	// button.
            	typeGroup.findViewWithTag(photo.type_name).setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Description:根据图片序号找到所属类型，返回对应的 RadioButton id
     * @param position
     * @return int
     */
    private int calcCheckedId(int position)
    {
        // Walks the ranges in insertion order and returns the button of the first range with min
        // <= position < max; in the example above, position 4 maps to C.
        for (Map.Entry<String, PicRange> entry : picMap.entrySet())
        {
            PicRange model = entry.getValue();
            if (position >= model.min && position < model.max)
            {
                return getCalcCheckIdByKey(entry.getKey());
            }
        }
        // Fallback when no range holds the position, for example when picMap is empty.
        return R.id.tv_layout;
    }

    private int getCalcCheckIdByKey(String key)
    {
        // Relies on each type's RadioButton carrying its type_name as its tag.
        return typeGroup.findViewWithTag(key).getId();
    }

    private void initViews()
    {
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_gallery);
        initViewPager();
        typeGroup = (RadioGroup) findViewById(R.id.rg_house_type);
        curInexText = (TextView) findViewById(R.id.tv_gallery_cur_index);
        totalCountText = (TextView) findViewById(R.id.tv_gallery_count);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // Pager positions are 0-based; the label is 1-based.
                curInexText.setText(Integer.valueOf(position + 1).toString());
                doPageChanged(calcCheckedId(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

    }

    private void initViewPager()
    {
        // The adapter has no list yet, so getCount reports 0 pages until the task supplies
        // pictures.
        mScaleAdapter = new ScaleGalleryAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mScaleAdapter);
    }

    /**
     * Handles a user tap on a type button by jumping to that type's first picture. The equality
     * check skips checks made by doPageChanged, which would otherwise snap the pager back to the
     * start of the range.
     */
    private void doCheckedChanged(int checkedViewId)
    {
        if (currentTypeId != checkedViewId)
        {
            String tag = (String) findViewById(checkedViewId).getTag();
            PicRange model = picMap.get(tag);
            // The jump fires onPageSelected, whose doPageChanged call then records the new type in
            // currentTypeId.
            mViewPager.setCurrentItem(model.min, false);
        }
    }

    private void doPageChanged(int checkedViewId)
    {
        if (currentTypeId != checkedViewId)
        {
            // Assigned before setChecked because checking fires onCheckedChanged and
            // doCheckedChanged. With ids already equal, that call leaves the pager alone, so
            // swiping to page 4 of C [3,5) is not reset to 3.
            currentTypeId = checkedViewId;
            ((RadioButton) findViewById(checkedViewId)).setChecked(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;
        }

    }

    /**
     * 
     * @Description:新房户型
     */
    class GetNewHousePhotoTask extends AgentBaseTask<List<ModelWrapper.KDTFTypePhoto>>
    {
        private int hid;

        public GetNewHousePhotoTask(Context context, int loadingResid,
                boolean needDecrypt, int hid)
        {
            super(context, loadingResid, needDecrypt);
            this.hid = hid;
        }

        @Override
        public Type getParseType()
        {
            // An anonymous TypeToken subclass keeps the full generic type so Gson can parse the
            // JSON wrapper into a list of KDTFTypePhoto.
            return new TypeToken<JsonData<List<ModelWrapper.KDTFTypePhoto>>>()
            {
            }.getType();
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException
        {
            return ((AgentApplication) mApplicaiton).getApi()
                    .getKDTFHousePhoto(hid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ModelWrapper.KDTFTypePhoto> result)
        {
            if (result != null && result.size() > 0)
            {
                calcPhotoModel(result);
                // Covers a start at page 0, where setCurrentItem may not change the page and so no
                // onPageSelected would update the label.
                curInexText.setText("1");
                totalCountText.setText(String.valueOf(allPicList.size()));
                // The adapter shares the same list object, so pager positions index straight into
                // allPicList and picMap ranges.
                mScaleAdapter.setPicList(allPicList);
                mScaleAdapter.notifyDataSetChanged();
                gotoInitPage();
                // Attached only after gotoInitPage, so the initial setChecked does not run
                // doCheckedChanged.
                typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        doCheckedChanged(checkedId);
                    }
                });
            } else
            {
                ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
            }
            // The type bar is shown whether or not data arrived.
            typeGroup.setVisibility(View.VISIBLE);
        }
    }

    private static class PicRange
    {
        /**
         * Exclusive upper bound; min is inclusive.
         */
        public int max;
        public int min;

        public PicRange(int min, int max)
        {
            this.min = min;
            this.max = max;
        }
    }

    /**
     * 
     * @Description:幻灯片
     */
    class ScaleGalleryAdapter extends FragmentStatePagerAdapter
    {
        private List<ModelWrapper.HousePicture> picList;

        public ScaleGalleryAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public List<ModelWrapper.HousePicture> getPicList()
        {
            return picList;
        }

        public void setPicList(List<ModelWrapper.HousePicture> picList)
        {
            this.picList = picList;
        }

        @Override
        public Fragment getItem(int position)
        {
            return ScalePicFragment.newInstance(picList.get(position));
        }

        @Override
        public int getCount()
        {
            // Null and empty lists both give 0 pages.
            return picList == null || picList.size() == 0 ? 0 : picList.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page fragment
            // instead of keeping stale ones.
            return POSITION_NONE;
        }
    }

    /**
     * Static, so the framework can re-create it with its no-argument constructor; the picture
     * travels in the arguments bundle rather than in a constructor.
     */
    public static class ScalePicFragment extends Fragment
    {
        ModelWrapper.HousePicture housePic;

        public static ScalePicFragment newInstance(ModelWrapper.HousePicture pic)
        {
            ScalePicFragment fragment = new ScalePicFragment();

            Bundle args = new Bundle();
            args.putSerializable("pic", pic);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Reads the picture back from the arguments, which the framework keeps when it
            // re-creates the fragment.
            housePic = (ModelWrapper.HousePicture) getArguments().getSerializable("pic");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState)
        {

            View convertView = inflater.inflate(R.layout.view_house_scale_pic,
                    container, false);
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.im_house_scale_pic);
            ProgressBar progessBar = (ProgressBar) convertView
                    .findViewById(R.id.loading);
            // Loads the picture's image into the view, passing the progress bar to the loader.
            AgentImageLoader.loadImage(housePic.pic, image, progessBar);
            return convertView;
        }
    }
}
