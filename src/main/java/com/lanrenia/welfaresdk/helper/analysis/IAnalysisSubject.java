package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 统计主题：管理观察者，并把每个统计事件分发给它们
 */
public interface IAnalysisSubject extends IBaseAnalysisObserver {

    void subscribeAnalysis(IBaseAnalysisObserver analysisObserver);

    void unsubscribeAnalysis(IBaseAnalysisObserver analysisObserver);
}
