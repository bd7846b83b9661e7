/*
 * Fetches wallet, coupon, notice and strategy data through HttpHelper and keeps the latest results
 * in one shared instance that screens read through the getters. Each load method resets its cached
 * value, posts onStart to the UI thread, starts the request, and on the result fills the cache and
 * posts onSuccess or onError. The three list loaders mark items as read by checking each item's id
 * against a string saved through SPUtil. The four getters never return null; each creates and
 * stores an empty value when none is held.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.StrategyBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicFunHelper {

    /**
     * Created lazily by getInstance, but the constructor is public, so instances made with new
     * keep their own separate caches.
     */
    private static PublicFunHelper mSelf = null;
    /**
     * Replaced with an empty bean at the start of each getWalletData call and with the response
     * bean on success, so after a failed request it stays empty.
     */
    private WalletBean mWalletData;
    private List<BulletinBean> mNoticeDatas;
    /**
     * The three lists are cleared in place at each load rather than replaced, so a list a caller
     * already took from its getter sees the clear and the new items as they are added.
     */
    private List<CashBean> mCashBeans;
    private List<StrategyBean> mStrategyBeans;

    /**
     * Progress contract for the load methods: onStart is posted before the request, then onSuccess
     * or onError as the request callback reports, all through Utils.runOnUiThread.
     */
    public interface PublicResultCallBack {
        void onStart();

        void onError();

        void onSuccess();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static PublicFunHelper getInstance() {
        if (mSelf == null) {
            mSelf = new PublicFunHelper();
        }
        return mSelf;
    }

    public PublicFunHelper() {
    }

    public void getWalletData(final Context context, PublicResultCallBack callBack) {
        // Reset first so getmWalletData returns an empty bean, not the earlier result, while the
        // request runs or after it fails.
        mWalletData = new WalletBean();

        if (callBack != null) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }

        // The wallet request carries the current auth value taken from CacheHelper.
        HttpHelper.getInstance().getWalletIndexInfo(context, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<WalletBean>() {
            @Override
            public void onFailure(final String error) {
                // The error text is shown as a long toast before onError is posted; both go
                // through Utils.runOnUiThread, toast first.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                });

                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(WalletBean bean) {

                // The cache is set before onSuccess is posted, so the listener can read the new
                // data through getmWalletData.
                setmWalletData(bean);
                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                }
            }
        });
    }

    public void loadCashDatas(final Context context, final PublicResultCallBack callBack) {
        // Reuses the existing list so references handed out by getmCashBeans stay valid; a new
        // list is made only when none is held, such as after setmCashBeans(null).
        if (mCashBeans == null) {
            mCashBeans = new ArrayList<>();
        } else {
            mCashBeans.clear();
        }

        if (callBack != null) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }

        // Unlike the other loaders, the coupon request passes no auth value.
        HttpHelper.getInstance().get_user_coupon_list(context, new HttpCallback<List<CashBean>>() {
            @Override
            public void onSuccess(List<CashBean> cashBeans) {
                // A null response list leaves the cache empty but still reports onSuccess.
                if (cashBeans != null) {

                    // ids of coupons already opened are kept locally
                    String read_ids = SPUtil.get(context, "CASH_READED_IDS", " ");

                    // Read state is a substring test of the ticket id against the saved string:
                    // with "a1,b2" saved, id "b2" is marked read; when nothing is saved the
                    // default is a single space.
                    for (CashBean bean : cashBeans) {
                        if (read_ids.contains(bean.getUserticketid())) {
                            bean.isRead = true;
                        }

                        // Every returned coupon is added whether read or not; only the isRead flag
                        // differs.
                        mCashBeans.add(bean);
                    }
                }

                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {

                // Failure posts only onError; unlike getWalletData, the error text is not shown.
                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same reset-then-fill flow as loadCashDatas, sending the auth value and matching message ids
     * against the string saved under NOTICE_READED_IDS.
     */
    public void loadNoticeDatas(final Context context, final PublicResultCallBack callBack) {
        if (mNoticeDatas == null) {
            mNoticeDatas = new ArrayList<>();
        } else {
            mNoticeDatas.clear();
        }

        if (callBack != null) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        HttpHelper.getInstance().message_list(context, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(List<BulletinBean> msgBeans) {
                if (msgBeans != null) {
                    String read_ids = SPUtil.get(context, "NOTICE_READED_IDS", "");

                    for (BulletinBean bean : msgBeans) {
                        // Read notices get has_read set to "1" instead of a boolean flag; ids are
                        // matched as substrings of the saved string, as for coupons.
                        if (read_ids.contains(bean.getMsg_id())) {
                            bean.setHas_read("1");
                        }
                        mNoticeDatas.add(bean);
                    }
                }

                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as loadNoticeDatas, matching article ids against the string saved under
     * STRATEGY_READED_IDS.
     */
    public void loadStrategyDatas(final Context context, final PublicResultCallBack callBack) {
        if (mStrategyBeans == null) {
            mStrategyBeans = new ArrayList<>();
        } else {
            mStrategyBeans.clear();
        }

        if (callBack != null) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }

        HttpHelper.getInstance().strategy_list(context, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<StrategyBean>>() {
            @Override
            public void onSuccess(List<StrategyBean> strategyBeans) {
                if (strategyBeans != null) {
                    String read_ids = SPUtil.get(context, "STRATEGY_READED_IDS", "");

                    for (StrategyBean bean : strategyBeans) {
                        if (read_ids.contains(bean.getAid())) {
                            bean.setHas_read("1");
                        }
                        mStrategyBeans.add(bean);
                    }
                }
                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                if (callBack != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates and stores an empty list if none is held, so the same list object is later cleared
     * and refilled by loadCashDatas.
     */
    public List<CashBean> getmCashBeans() {
        if (mCashBeans == null) {
            mCashBeans = new ArrayList<>();
        }
        return mCashBeans;
    }

    /**
     * Replaces the cached list reference, so lists taken earlier from the getter no longer track
     * later loads.
     */
    public void setmCashBeans(List<CashBean> cashBeans) {
        this.mCashBeans = cashBeans;
    }

    public List<BulletinBean> getmNoticeDatas() {
        if (mNoticeDatas == null) {
            mNoticeDatas = new ArrayList<>();
        }
        return mNoticeDatas;
    }

    public void setmNoticeDatas(List<BulletinBean> mNoticeDatas) {
        this.mNoticeDatas = mNoticeDatas;
    }

    public List<StrategyBean> getmStrategyBeans() {
        if (mStrategyBeans == null) {
            mStrategyBeans = new ArrayList<>();
        }
        return mStrategyBeans;
    }

    public void setmStrategyBean(List<StrategyBean> mStrategyBeans) {
        this.mStrategyBeans = mStrategyBeans;
    }

    /**
     * Falls back to an empty bean, the same state getWalletData leaves after a failed request.
     */
    public WalletBean getmWalletData() {
        if (mWalletData == null) {
            mWalletData = new WalletBean();
        }
        return mWalletData;
    }

    public void setmWalletData(WalletBean mWalletData) {
        this.mWalletData = mWalletData;
    }
}
