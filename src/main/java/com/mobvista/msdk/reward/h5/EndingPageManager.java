/*
 * Keeps a cached copy of each ending page's HTML source in shared preferences, keyed by URL, and
 * refreshes it in the background. downloadEndingPage compares the stored save time with the plct
 * interval from the reward settings. When that interval has passed or nothing is cached, it
 * fetches the page through UrlContentLoader, and the callback saves the content and then stamps
 * the time. A single shared instance and its downloading flag keep a second fetch from starting
 * while one is running. getCachedSource is the read side for callers.
 */
package com.mobvista.msdk.reward.h5;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.utils.CommonLogUtil;
import com.mobvista.msdk.base.utils.SharedPreferencesUtils;
import com.mobvista.msdk.base.utils.StringUtils;
import com.mobvista.msdk.videocommon.setting.RewardSetting;
import com.mobvista.msdk.videocommon.setting.RewardSettingManager;

public class EndingPageManager {
    /**
     * Set on the loader's worker thread in onStart and cleared on success, on failure, or on an
     * exception in downloadEndingPage; while it is true, new download requests return without
     * fetching.
     */
    private boolean downloading = false;

    private EndingPageManager() {
    }

    /**
     * Double-checked lazy creation under the class lock; the static field it fills is declared
     * just below.
     */
    public static EndingPageManager getInstance() {
        if (instance == null) {
            synchronized (EndingPageManager.class) {
                if (instance == null) {
                    instance = new EndingPageManager();
                }
            }
        }
        return instance;
    }

    private static EndingPageManager instance;

    /**
     * 根据配置下载终页的源代码
     */
    public void downloadEndingPage(final String url) {
        try {
            CommonLogUtil.e("H5DownLoadManager", "download url:" + url);
            RewardSetting rewardSetting = RewardSettingManager.getInstance().getRewardSetting();
            // The refresh interval defaults to one hour (3,600,000 ms) when no reward settings are
            // available.
            long plct = 3600000L;
            if (rewardSetting != null) {
                plct = rewardSetting.getPlct();
            }
            String sourceContent = getCachedSource(url);
            long savedTime = getSaveTime(url);
            // Example: saved at 1,000,000 and now 4,700,000 gives 3,700,000, which is at least
            // 3,600,000, so a refresh happens. With no recorded time, getSaveTime returns 0 and
            // the interval becomes the whole current time.
            long interValTime = System.currentTimeMillis() - savedTime;
            // Either a stale timestamp or an empty cache triggers a fetch; the old cache stays
            // readable until new content replaces it.
            if (interValTime >= plct || !StringUtils.notNull(sourceContent)) {
                if (downloading) {
                    CommonLogUtil.i("H5DownLoadManager", "download 正在下载 return");
                    return;
                }
                UrlContentLoader.fetchContent(url, new DownloadCallback() {
                    @Override
                    public void onStart() {
                        downloading = true;
                    }

                    @Override
                    public void onSuccess(String sourceContent) {
                        CommonLogUtil.e("H5DownLoadManager", "下载完成=======");
                        downloading = false;
                        // Only non-empty content is saved and timestamped, so an empty result
                        // leaves the old cache and its age unchanged.
                        if (StringUtils.notNull(sourceContent)) {
                            saveSource(sourceContent, url);
                            recordSaveTime(url);
                        }
                    }

                    @Override
                    public void onFailed() {
                        CommonLogUtil.e("H5DownLoadManager", "下载失败=======");
                        downloading = false;
                    }
                });
            } else {
                CommonLogUtil.i("H5DownLoadManager", "download 间隔时间没到 不用下载h5源码 并且mSourceContent不为空 interValTime<plct:" + (interValTime < plct));
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloading = false;
        }
    }

    /**
     * 获取保存在本地的终页源码
     */
    public String getCachedSource(String url) {
        try {
            // Each key is the prefix joined with the full URL, so every URL has its own entry; a
            // missing or empty entry yields null rather than an empty string.
            Object sourceObject = SharedPreferencesUtils.getParam(MVSDKContext.getInstance().getContext(), "ending_page_source" + url, "");
            if (sourceObject != null && sourceObject instanceof String) {
                String mCacheSourceContent = (String) sourceObject;
                if (StringUtils.notNull(mCacheSourceContent)) {
                    return mCacheSourceContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveSource(String sourceContent, String url) {
        try {
            CommonLogUtil.i("H5DownLoadManager", "sourceContent:" + sourceContent);
            SharedPreferencesUtils.setParam(MVSDKContext.getInstance().getContext(), "ending_page_source" + url, sourceContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getSaveTime(String url) {
        try {
            // A missing or non-Long value gives 0, which makes any cached source look expired.
            Object saveTimeObj = SharedPreferencesUtils.getParam(MVSDKContext.getInstance().getContext(), "ending_page_save_time" + url, 0L);
            if (saveTimeObj != null && saveTimeObj instanceof Long) {
                Long saveTime = (Long) saveTimeObj;
                return saveTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void recordSaveTime(String url) {
        try {
            SharedPreferencesUtils.setParam(MVSDKContext.getInstance().getContext(), "ending_page_save_time" + url, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface DownloadCallback {
        void onStart();

        void onSuccess(String sourceContent);

        void onFailed();
    }
}
