package com.belrinix.ui;

/**
 * <p>滚动控件模式。</p>
 */
public enum ScrollMode { Auto, Page }
