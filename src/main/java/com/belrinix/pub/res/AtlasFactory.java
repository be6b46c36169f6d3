package com.belrinix.pub.res;

/**
 * One of the resource banks that Assets.loadAtlases creates; nothing is registered in it yet.
 */
public final class AtlasFactory {
}
