package com.obraren.sceneadsdk.base.beans.qzxsign;

import java.io.Serializable;

/** The sign-in dialog's config, parsed from a launch; the dialog's module reads it. */
public class QzxSignInDialogBean implements Serializable {
}
