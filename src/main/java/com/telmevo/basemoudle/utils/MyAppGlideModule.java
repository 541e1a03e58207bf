package com.telmevo.basemoudle.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 让Glide的注解处理器生成GlideApp
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
