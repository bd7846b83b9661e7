package com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;

import java.util.List;

/**
 * 承载 SupportFragment 的 Activity. start / 返回 / replace 都排到主线程按顺序执行,
 * 所以可以在网络回调线程里调用; 根页面加入回退栈, 回退栈只剩根页面时返回即关闭 Activity.
 */
public class SupportActivity extends FragmentActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    void post(Runnable action) {
        mHandler.post(action);
    }

    /**
     * 加载根页面 (回退栈计数为 1)
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        add(getSupportFragmentManager().beginTransaction(), containerId, toFragment).addToBackStack(tag(toFragment)).commitAllowingStateLoss();
    }

    /**
     * 在栈顶页面所在的容器里打开新页面, 隐藏原栈顶
     */
    public void start(final ISupportFragment toFragment) {
        post(new Runnable() {
            @Override
            public void run() {
                Fragment top = top(getSupportFragmentManager(), 0);
                if (top != null) {
                    start(getSupportFragmentManager(), top.getId(), toFragment);
                }
            }
        });
    }

    /**
     * 回退栈多于一个页面时弹出栈顶, 否则关闭 Activity
     */
    public void onBackPressedSupport() {
        post(new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
    }

    /**
     * 返回键先交给最上层可见的页面 (子页面优先, 再到父页面), 都不处理时走 onBackPressedSupport
     */
    @Override
    public void onBackPressed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Fragment f = active(getSupportFragmentManager()); f != null; f = f.getParentFragment()) {
                    if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) {
                        return;
                    }
                }
                back();
            }
        });
    }

    private void back() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            // 保存状态之后(已在后台或已销毁)不能再弹栈
            if (!fm.isStateSaved()) {
                fm.popBackStackImmediate();
            }
        } else {
            finish();
        }
    }

    static String tag(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }

    static FragmentTransaction add(FragmentTransaction ft, int containerId, ISupportFragment fragment) {
        ((SupportFragment) fragment).mContainerId = containerId;
        return ft.add(containerId, (Fragment) fragment, tag(fragment));
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        if (fm.isDestroyed()) {
            return;
        }
        Fragment top = top(fm, containerId);
        FragmentTransaction ft = add(fm.beginTransaction(), containerId, toFragment);
        if (top != null) {
            ft.hide(top);
        }
        ft.addToBackStack(tag(toFragment)).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * 容器里最后加入且可见的页面, containerId 为 0 时不限容器
     */
    static Fragment top(FragmentManager fm, int containerId) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (!f.isHidden() && (containerId == 0 || f.getId() == containerId)) {
                return f;
            }
        }
        return null;
    }

    private static Fragment active(FragmentManager fm) {
        Fragment f = top(fm, 0);
        if (f == null || !f.isAdded()) {
            return null;
        }
        Fragment child = active(f.getChildFragmentManager());
        return child != null ? child : f;
    }
}
