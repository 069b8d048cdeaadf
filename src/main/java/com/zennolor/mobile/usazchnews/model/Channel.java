/*
 * Data holder; channelId defaults to 0 and channelName to an empty string.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

public class Channel extends BaseEntity{

    //频道号
    public long channelId;

    //频道名称
    public String channelName = "";
}
