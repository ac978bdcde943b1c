package com.elvazo.ltsdk.core.by.basic.model;

import org.json.JSONObject;

/**
 * 事件model
 */
public class BYEventModel {
    /**
     * 事件名称
     */
    public String event;
    /**
     * 事件参数
     */
    public JSONObject params;
}
