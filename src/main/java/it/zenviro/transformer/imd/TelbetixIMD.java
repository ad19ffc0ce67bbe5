package it.zenviro.transformer.imd;

import it.zenviro.transformer.TelbetixContent;

/**
 * The reply to an IMD FUN: the path of the file to download (null when there is none).
 */
public class TelbetixIMD extends TelbetixContent {
}
