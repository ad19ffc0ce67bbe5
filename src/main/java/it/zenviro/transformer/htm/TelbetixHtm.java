package it.zenviro.transformer.htm;

import it.zenviro.transformer.TelbetixLinkOrDocument;

/**
 * The reply to an HTM (or JSO) FUN: a link (URL, may hold variables) or a document. The data is the URL of a link
 * or the text of a document.
 */
public class TelbetixHtm extends TelbetixLinkOrDocument {
}
