package org.velvevo.velvevo;

import j0.b_2;

/** Own provider class for the update files. */
public final class UpdateFileProvider extends b_2 {}
