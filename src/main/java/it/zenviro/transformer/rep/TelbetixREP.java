package it.zenviro.transformer.rep;

import it.zenviro.transformer.TelbetixLinkOrDocument;

/**
 * The reply to a REP FUN: a link (the path of a file, may hold variables) or a document
 * (written into a temporary file). The data is the path of the file to download.
 */
public class TelbetixREP extends TelbetixLinkOrDocument {
}
