package com.lanrenia.sdk.share;

// 分享成功的结果（无内容）
public class TposShareResponse {
}
