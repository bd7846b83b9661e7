package com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;

/**
 * 页面基类. start 在本页面所在的容器里叠加新页面; 子页面(loadMultipleRootFragment)放在 ChildFragmentManager.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected SupportActivity _mActivity;

    /**
     * 加入时的容器 id, 页面被移除后 getId() 变为 0 时使用
     */
    int mContainerId;

    // startForResult: 发起方与结果, 本页面销毁时交给发起方
    private SupportFragment mResultTarget;
    private int mRequestCode;
    private int mResultCode;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结果只送一次, 用到此为止设置的值; 之后再 setFragmentResult 不会覆盖. 发起方已不在时不送.
        SupportFragment target = mResultTarget;
        mResultTarget = null;
        if (target != null && target.isAdded()) {
            target.onFragmentResult(mRequestCode, mResultCode, mResultData);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * 设置 startForResult 的结果, 本页面销毁时交给发起方
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(final ISupportFragment toFragment) {
        // 本页面已被移除时(先 onBackPressedSupport 再 start)用 Activity 的 FragmentManager
        final FragmentManager fm = getFragmentManager() != null ? getFragmentManager() : _mActivity.getSupportFragmentManager();
        final int containerId = getId() != 0 ? getId() : mContainerId;
        _mActivity.post(new Runnable() {
            @Override
            public void run() {
                SupportActivity.start(fm, containerId, toFragment);
            }
        });
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.mResultTarget = this;
        to.mRequestCode = requestCode;
        start(toFragment);
    }

    /**
     * 用 toFragment 替换本页面所在容器里的页面
     */
    public void replaceFragment(final ISupportFragment toFragment, final boolean addToBackStack) {
        final FragmentManager fm = getFragmentManager();
        final int containerId = getId();
        _mActivity.post(new Runnable() {
            @Override
            public void run() {
                if (fm.isDestroyed()) {
                    return;
                }
                ((SupportFragment) toFragment).mContainerId = containerId;
                FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) toFragment, SupportActivity.tag(toFragment));
                if (addToBackStack) {
                    ft.addToBackStack(SupportActivity.tag(toFragment));
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        });
    }

    /**
     * 把多个子页面加入同一容器, 只显示 showPosition 那个
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportActivity.add(ft, containerId, toFragments[i]);
            if (i != showPosition) {
                ft.hide((Fragment) toFragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示 showFragment 并隐藏 hideFragment; hideFragment 为 null 时隐藏其他所有子页面
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != showFragment) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
