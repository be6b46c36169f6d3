package com.belrinix.ui;

/**
 * <p>滚动控件的各个组件部分。</p>
 */
public enum ScrollPart { BG, BarH, KnobH, BarV, KnobV }
