package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

/**
 * 分享的内容
 */
public class ShareBean extends BaseEntity {
}
