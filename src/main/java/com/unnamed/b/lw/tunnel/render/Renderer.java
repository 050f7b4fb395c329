/*
 * Draws an animated, textured tunnel as a live wallpaper. onSurfaceCreated reads speeds,
 * curvature, fog and texture choice from preferences, loads the tunnel mesh, picks a custom or
 * themed bitmap and builds the tunnel material. onDrawFrame then advances time and texture offsets
 * and pushes them into that material as shader uniforms, so it depends on onSurfaceCreated having
 * run first.
 */
package com.unnamed.b.lw.tunnel.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.unnamed.b.lw.tunnel.R;

import java.io.File;
import java.io.ObjectInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.SerializedObject3D;
import rajawali.materials.TextureInfo;
import rajawali.materials.TextureManager;
import rajawali.renderer.RajawaliRenderer;
import rajawali.util.FPSUpdateListener;
import rajawali.util.RajLog;

/**
 * Tunnel renderer and updater
 * make tunnel render and update to user preferences 
 */
public class Renderer extends RajawaliRenderer implements FPSUpdateListener {

	private Bitmap mCurrentTexture = null;
	private TextureInfo mCurrentTexInfo = null;
	
	// Tunnel material and shader
	private TunnelMaterial mTunnelMaterial;
	private TunnelShader mTunnelShader;
	
	// Tunnel properties
	private BaseObject3D mTunnel;
	private float mTimeCounter = 0;
	private float mXOffset = 0, mYOffset = 0;
	
	// Tunnel preferences
	private float mTunnelDivisions;
	private float mTunnelForwardSpeed;
	private float mTunnelRotateSpeed;
	private float mTunnelFogDistance;
	private String mTunnelTheme;

	public Renderer(Context context) {
		super(context);
		// The frame rate also sets the animation pace, because every increment in onDrawFrame is a
		// fixed step per frame rather than being scaled by elapsed time.
		setFrameRate(30);
		setSceneCachingEnabled(false);
        setFPSUpdateListener(this);
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		super.onDrawFrame(glUnused);
		// At 0.01 per frame a full turn takes about 629 frames, roughly 21 seconds at 30 frames
		// per second.
		mTimeCounter += 0.01f;
		// wrap the time counter after a full turn (about 2 * PI)
		if (mTimeCounter > 6.283186f) mTimeCounter -= 6.283186f;
		mTunnelMaterial.setTime(mTimeCounter);
		// Scrolls the texture forward: with the default speed 0.015 the offset passes 1 after 67
		// frames (1.005) and wraps to 0.005.
		mYOffset += mTunnelForwardSpeed;
		if(mYOffset > 1) mYOffset -= 1.0f;
		mTunnelMaterial.setYOffset(mYOffset);
		// Rotation scrolls the texture sideways the same way; the default 0.0005 wraps once every
		// 2000 frames.
		mXOffset += mTunnelRotateSpeed;
		if(mXOffset > 1) mXOffset -= 1.0f;
		mTunnelMaterial.setXOffset(mXOffset);
		// The same curvature feeds both axes, so the x and y waves in the vertex shader share one
		// depth period.
		mTunnelMaterial.setZDivisor(mTunnelDivisions, mTunnelDivisions);
		mTunnelMaterial.setFogDistance(mTunnelFogDistance);
	}
	
	@Override
	public void onFPSUpdate(double fps) {
		RajLog.d("FPS: " + fps);
	}
	
	/**
	 * Called when OpenGL surface is created
	 * we update tunnel properties here from user preferences
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// Preferences are stored as strings and parsed here, outside the try block, so a
		// non-numeric value throws out of this method.
		mTunnelRotateSpeed = Float.parseFloat(preferences.getString("tunnel_rspeed", "0.0005"));
		mTunnelForwardSpeed = Float.parseFloat(preferences.getString("moving_speed", "0.015"));
		mTunnelDivisions = Float.parseFloat(preferences.getString("tunnel_curvature", "6.0"));
		mTunnelTheme = preferences.getString("tunnel_texture", "texture1");
		mTunnelFogDistance = Float.parseFloat(preferences.getString("tunnel_fog_distance", "15.0"));
		
		try {
			ObjectInputStream ois = new ObjectInputStream(mContext.getResources().openRawResource(R.raw.tunnel));
			mTunnel = new BaseObject3D((SerializedObject3D) ois.readObject());
			addChild(mTunnel);
			ois.close();
			
			// The camera sits just behind the origin and looks down positive z, the axis the
			// shader uses as depth.
			mCamera.setPosition(0, 0, -1);
			mCamera.setLookAt(0, 0, 1);
			
			Resources r = mContext.getResources();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			
			boolean isTexCustom = sp.getBoolean("isTextureCustom", false);
			
			// If the path is missing or does not decode, mCurrentTexture keeps its previous value;
			// on first creation it falls back to the theme's drawable.
			if(isTexCustom){
				String path = sp.getString("customTexture", null);
				if(path != null){
					Bitmap resultImage = loadFromFile(path);
					if(resultImage != null) mCurrentTexture = resultImage;
				}
			}
			if(!isTexCustom || mCurrentTexture == null){
				// A themed texture is looked up by name as a drawable identifier in this package.
				mCurrentTexture = BitmapFactory.decodeResource(r, r.getIdentifier(mTunnelTheme, "drawable", mContext.getPackageName()));
			}
			
			mCurrentTexInfo = mTextureManager.addTexture(mCurrentTexture, TextureManager.TextureType.DIFFUSE);
			
			// With both flags on, the vertex shader scrolls texture coordinates by the x and y
			// offsets set each frame.
			mTunnelShader = new TunnelShader(true, true);
			mTunnelMaterial = new TunnelMaterial(mTunnelShader);
			mTunnelMaterial.addTexture(mCurrentTexInfo);
			mTunnel.setMaterial(mTunnelMaterial);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	} 
	
	/**
	 * simple method to decode bitmap from given file and return it
	 * @param location location
	 * @return bitmap
	 */
	private Bitmap loadFromFile(String location) {
	
		// Stays null when the file is absent, cannot be decoded, or access throws.
		Bitmap bitmap = null;
		
		try{
		    File file = new File(location);
		    if (file.exists()) {
		        bitmap = BitmapFactory.decodeFile(location);
		    }
		}catch(Exception e){}
       
		return bitmap;
       
	}
	
}
