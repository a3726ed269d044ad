package com.Ekyc;

import com.EldeRa.CorePlainScreen;

/**
 * Video KYC screen Demo opens when the KYC status is "false"; the code tells nothing of it beyond
 * its name: a plain screen (CorePlainScreen).
 */
public class EkycActivity extends CorePlainScreen {
}
