/*
 * Android live wallpaper service: each engine request builds a new tunnel Renderer and wraps it in
 * a Rajawali wallpaper engine that reads a private preferences file.
 */
package com.unnamed.b.lw.tunnel;

import android.service.wallpaper.WallpaperService;

import com.unnamed.b.lw.tunnel.render.Renderer;

import rajawali.wallpaper.Wallpaper;

/**
 * main wallpaper service class
 * uses Rajawali {@link Renderer}
 * @see Renderer
 */
public class Service extends Wallpaper {

    private Renderer mRenderer;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        mRenderer = new Renderer(this);
        return new Wallpaper.WallpaperEngine(getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE), getBaseContext(), mRenderer, false);
    }

}
