/*
 * Abstract base for ad content entities that holds two public strings, label and name.
 */
package com.elvazo.ltsdk.core.kat.entity;

/**
 * 广告内容的实体类
 */

public abstract class AdEntityBase {
    public String label;


    public String name;

}
