/*
 * Tags how an ImageTexture was built, which selects its reload and release path.
 */
package com.game.pub;

public enum ImageSource
{
    FileInternal, 
    fileExternal, 
    Bin, 
    Pure, 
    Gray, 
    Color, 
    Atlas, 
    Data;
}
