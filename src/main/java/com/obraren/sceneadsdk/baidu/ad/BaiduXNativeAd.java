/*
 * Adapts a Baidu NativeResponse to the core NativeAd type and always offers a video view, with no
 * check that the response carries video. The Context from the constructor is used only to build
 * that XNativeView, which is created on the first getAdvancedView call and cached. Text and image
 * getters read the response directly, apart from the cached image list. doRegister registers the
 * click views and forwards exposure and clicks to notifyAdShow and notifyAdClick.
 */
package com.obraren.sceneadsdk.baidu.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import text.codec.core.LogStringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度联盟原生广告，始终提供视频视图
 */
public class BaiduXNativeAd extends NativeAd<NativeResponse> {

    /**
     * Kept only to construct the XNativeView in getAdvancedView.
     */
    private Context context;
    /**
     * Null until the first getAdvancedView call, then reused for every later call.
     */
    private XNativeView videoView;

    public BaiduXNativeAd(Context context, NativeResponse nativeResponse, IAdListener listener) {
        super(nativeResponse, listener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull final ViewGroup container, @NonNull final View clickView) {
        // Becomes true only if the reflective lookup on NativeAd succeeds; a missing method throws
        // NoSuchMethodException and leaves it false.
        boolean result = false;
        try {
            // 反射查找基类方法，找不到时改用列表版本注册
            NativeAd.class.getDeclaredMethod(LogStringHelper.decode(""), ViewGroup.class, List.class);
            result = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only a failed lookup leads to registration here, with the one click view wrapped in a
        // single-element list for the list form.
        if (!result) {
            LogUtils.logw(null, LogStringHelper.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            this.doRegister(container, clickViews);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViewList) {
        // A null response or a null or empty click list registers nothing.
        if (mNativeAdObj == null) {
            return;
        }
        if (clickViewList == null || clickViewList.size() <= 0) {
            return;
        }
        ViewGroup exposureContainer = container;
        View exposureView = container;
        // With a null container and a lone ImageView whose parent is a LinearLayout, the
        // LinearLayout becomes the exposure container. A ViewGroup click view is used itself, and
        // a detached one gives null.
        if (container == null) {
            View clickView = clickViewList.get(0);

            if (clickView instanceof ViewGroup) {
                exposureContainer = (ViewGroup)clickView;
                exposureView = exposureContainer;
            } else if (clickView.getParent() != null) {
                exposureContainer = (ViewGroup)clickView.getParent();
                exposureView = exposureContainer;
            } else {
                exposureContainer = null;
                exposureView = null;
            }
        }
        // exposureView is reassigned above, so the listener captures this unchanging copy.
        View exposureViewFinal = exposureView;
        // 注册View
        //register view to this api.
        mNativeAdObj.registerViewForInteraction(exposureContainer, clickViewList, clickViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADExposed() {
                LogUtils.logw(null, LogStringHelper.decode(""));
                // Records the impression on the chosen exposure view before telling listeners the
                // ad was shown.
                mNativeAdObj.recordImpression(exposureViewFinal);
                notifyAdShow(); // 通知展示监听
            }

            @Override
            public void onAdClick() {
                LogUtils.logw(null, LogStringHelper.decode(""));
                notifyAdClick(); // 通知点击监听
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }


    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    /**
     * 获得广告角标
     *
     * @return 广告角标地址
     */
    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    /**
     * 获得广告的视频视图
     *
     * @return 视频视图
     */
    @Override
    public View getAdvancedView() {
        // Unlike BaiduVideoNativeAd, this makes no video URL or duration check, so a view is built
        // and rendered for any response; setNativeItem binds the response before render.
        if (videoView == null) {
            videoView = new XNativeView(context);
            // 开启进度条
            videoView.setShowProgress(true);
            //修改进度条颜色方法
            videoView.setProgressBarColor(Color.GRAY);
            //修改进度条背景颜色方法
            videoView.setProgressBackgroundColor(Color.BLACK);
            //修改进度条高度方法
            videoView.setProgressHeightInDp(1);
            videoView.setNativeItem(mNativeAdObj);
            videoView.render();
        }
        return videoView;
    }

    /**
     * 获得广告按钮文案
     *
     * @return 按钮文案
     */
    @Override
    public String getBtnText() {

        // The label follows isIsApp: the download string for app ads, the detail string otherwise,
        // loaded through the application's resources.
        int resourceId = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return AdCoreConfig.getApplication().getResources().getString(resourceId);
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached. The main image URL wins, multi-picture URLs are the fallback, and
        // with neither the list stays empty.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return LogStringHelper.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // Only action type 2 counts as an app ad; any other value yields false.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public void unRegisterView() {

    }
}
