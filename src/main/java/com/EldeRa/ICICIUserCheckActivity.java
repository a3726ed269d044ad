package com.EldeRa;

/**
 * The code starts this screen by name and tells nothing more of it: a plain screen showing its
 * title (CorePlainScreen).
 */
public class ICICIUserCheckActivity extends CorePlainScreen {
}
