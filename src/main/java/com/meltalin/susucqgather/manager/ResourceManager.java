/*
 * A lazily created singleton that builds asset paths, loads textures and sprite atlases, and
 * unpacks stored media. Creating it registers it as the engine's resource decoder. Its decode
 * method strips a fixed-length prefix from stored bytes, and the local readers that copy media to
 * the unzip directory or build bitmaps from assets use the same method. prepareGame chains the
 * heavy steps (media extraction, menu textures, atlases, sounds) on a worker thread and reports
 * progress and completion on the GL thread. Images resolve under drawable-hdpi/ and media under
 * media/.
 */
package com.meltalin.susucqgather.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.util.FileUtil;
import com.umeng.common.Log;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ResourceDecoder;
import com.wiyun.engine.utils.Utilities;
import com.wiyun.engine.utils.ZwoptexManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class ResourceManager implements ResourceDecoder{
	public static ResourceManager resMgr;
	public final static String IMAGEPREFIX = "drawable-hdpi/";
	public final static String MIDEAPREFIX = "media/";
	/**
	 * Callback that prepareGame invokes on the GL thread after every loading stage has finished.
	 */
	public interface PreparEnd {
		void onpreparend();
	}
	public HashMap<String, WYRect> materialMap = null;
	private float screenDensity;
	private float defaultDensity;
	private float imgScale;
	public Texture2D texMaterail1 = null;
	public Texture2D texMaterail2 = null;
	public Texture2D texMaterail3 = null;
	public Texture2D texMaterail4 = null;
	public Texture2D texMaterail5 = null;
	
	private ResourceManager(){		
		// Registering here makes decode the engine's resource decoder as soon as getInstance first
		// creates the object.
		Director.setResourceDecoder(this);
	}
	
	private WYRect mkWyRect(int l,int t,int r,int b){
		WYRect rect =  WYRect.make((int)(l*imgScale), (int)(t*imgScale), (int)(r*imgScale), (int)(b*imgScale));		
		return rect;
	}
	
	public void preloadImages(){
		//添加纹理
		texMaterail1 = Texture2D.make(makeImage("tex1.png"));
		ZwoptexManager.addZwoptex("tex1", makeImage("tex1.plist"),false, texMaterail1);
		texMaterail2 = Texture2D.make(makeImage("tex2.png"));
		ZwoptexManager.addZwoptex("tex2", makeImage("tex2.plist"),false, texMaterail2);
		texMaterail3 = Texture2D.make(makeImage("tex3.png"));
		ZwoptexManager.addZwoptex("tex3", makeImage("tex3.plist"),false, texMaterail3);
		texMaterail4 = Texture2D.make(makeImage("tex4.png"));
		ZwoptexManager.addZwoptex("tex4", makeImage("tex4.plist"),false, texMaterail4);
		texMaterail5 = Texture2D.make(makeImage("tex5.png"));
		ZwoptexManager.addZwoptex("tex5", makeImage("tex5.plist"),false, texMaterail5);
	}
	
	public void preloadMeauImages(){
		// Four passes load twelve textures: for i=0 the names are bt_girl1p.jpg, bg_top1.jpg and
		// bt_girl1.jpg, and the digit runs up to 4.
		for(int i = 0 ; i < 4 ; i++){
			loadTexture("bt_girl".concat(Integer.toString(i+1)).concat("p.jpg"));
			loadTexture("bg_top".concat(Integer.toString(i+1)).concat(".jpg"));
			loadTexture("bt_girl".concat(Integer.toString(i+1)).concat(".jpg"));
		}
	}
	
	public void preloadImage(ArrayList<String> imageNameList){
		int count = imageNameList.size();
		for(int i = 0; i < count; i++){
			getInstance().loadTexture(imageNameList.get(i));
		}
	}
	
	/**
	 * Each entry goes to TextureManager.removeTexture unchanged; unlike loadTexture, no image
	 * prefix is added.
	 */
	public void unloadImage(ArrayList<String> imgList){
		int count = imgList.size();
		for(int i = 0; i < count; i++){
			TextureManager.getInstance().removeTexture(imgList.get(i));
		}
	}
	
	/**
	 * The stages run in this order: media extraction, menu textures, atlases, then sounds. Both
	 * preparEnd and label are dereferenced later on the GL thread, so neither may be null.
	 */
	public void prepareGame(final PreparEnd preparEnd , final Label label){
		GameProcessManager gpMgr = GameProcessManager.getInstance();
		// Stages run in order on a worker thread, and the label advances by 25% after each one.
		// The label's text and the callback are posted to the GL thread.
		gpMgr.runSubThread(2, new GameProcessManager.IThreadWork() {
			
			@Override
			public void dowork() {
				ResourceManager.this.decodeGirl1Video(Director.getInstance().getContext());
				setTextOnGLThread(label, "25%");
				ResourceManager.this.preloadMeauImages();
				setTextOnGLThread(label, "50%");
				ResourceManager.this.preloadImages();
				setTextOnGLThread(label, "75%");
				SoundManager.preLoadSound();
				setTextOnGLThread(label, "100%");
				Director.getInstance().runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						preparEnd.onpreparend();
					}
				});
			}
		});
	}
	
	/** The engine draws labels on the GL thread, so their text is changed there. */
	private void setTextOnGLThread(final Label label, final String text) {
		Director.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				label.setText(text);
			}
		});
	}
	
	//加载奖励界面的图片
	public void preloadRewardImages(){
		// Loads every photo of the current round through loadTextureFromPath; an empty photo list
		// loads nothing.
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		ArrayList<String> picList = roundInfo.photo;
		for(int i = 0 ; i< picList.size(); i++){
			loadTextureFromPath(picList.get(i));
		}
	}
	
	public void relaseImage(){
		// Removes all atlases registered with ZwoptexManager, including the five that
		// preloadImages added.
		ZwoptexManager.removeAllZwoptex();
	}

	public static ResourceManager getInstance() {
		// The first call creates the instance, and through the constructor that also registers the
		// decoder.
		if (resMgr == null) {
			resMgr = new ResourceManager();
		}
		return resMgr;
	}
	
	public String makeImage(String imgName){
		return IMAGEPREFIX+imgName;
	}
	
	public String makeVideo(String videoName){
		return MIDEAPREFIX+videoName;
	}
	
	/**
	 * Builds a per-girl media path, e.g. makeVideo("clip.mp4", 2) gives media/girl2/clip.mp4.
	 */
	public String makeVideo(String videoName, int index){
		return MIDEAPREFIX+"girl"+Integer.toString(index)+"/"+videoName;
	}
	
	public String makeAudio(String audioName){
		return MIDEAPREFIX+audioName;
	}

	public Texture2D getTx(String name) {
		// The texture is marked for auto release; getTxn builds the same texture without that
		// call.
		Texture2D texture = Texture2D.make(makeImage(name));
		texture.autoRelease();
		return texture;
	}
	
	public Texture2D getTxFromExternal(String filePhat){
		Texture2D texture = Texture2D.makeFile(filePhat);
		texture.autoRelease();
		return texture;
	}

	public Texture2D getTxn(String name) {
		Texture2D texture = Texture2D.make(makeImage(name));		
		return texture;
	}
	
	public void loadTexture(String name){		
		// The texture is marked for auto release and then loadTexture is called on it, so the
		// image is loaded right away.
		Texture2D texture = Texture2D.make(makeImage(name));
		texture.autoRelease();
		texture.loadTexture();
	}
	
	public void loadTextureFromPath(String path){
		RoundInfoManager roundInfoMgr = RoundInfoManager.getInstance();
		// The texture comes from the current round, not from the image prefix, so path is whatever
		// RoundInfo.getRoundImage accepts.
		Texture2D texture = roundInfoMgr.getCurRoundInfo().getRoundImage(path);
		texture.loadTexture();
	}

	public static float DP(float f) {
		// Resolves a dp value through the engine's resolution helper; SP does the same for sp font
		// sizes.
		return ResolutionIndependent.resolveDp(f);
	}

	public static float SP(float f) {
		return ResolutionIndependent.resolveSp(f);
	}
	
	public void decodeGirl1Video(Context context){
		// Only round 0's video names are handled: each one is checked under girl1/ in the unzip
		// directory and extracted only when absent, so later runs skip files already written.
		ArrayList<String> videoList = RoundInfoManager.getInstance().infoList.get(0).videoNameList;
		for(int i = 0; i < videoList.size(); i++){
			boolean exist = isExist("girl1/"+videoList.get(i));
			Log.d("pay", "isExist="+exist+"--"+videoList.get(i));
			if(!exist){
				decodeVideoforSDCard(context, videoList.get(i));
			}
		}
		// The sound files are also read from media/ and written into the same girl1 folder as the
		// videos.
		ArrayList<String> soundList = new ArrayList<String>();
		soundList.add("bg_menu.mp3");
		soundList.add("bt_touch.ogg");
		soundList.add("bg_buyprops.ogg");
		soundList.add("bg_rose.ogg");
		soundList.add("bg_winning.ogg");
		soundList.add("bt_buycoin.ogg");
		for(int i = 0; i < soundList.size(); i++){
			boolean exist = isExist("girl1/"+soundList.get(i));
			if(!exist){
				decodeVideoforSDCard(context, soundList.get(i));
			}
		}
	}
	
	public static boolean isExist(String videoName){
		// The name is appended to the unzip directory exactly as given, and a directory at that
		// path counts as missing.
		File file = new File(FileUtil.getUnzipDir()+videoName);
		if(file.exists() && file.isFile()){
			return true;
		}else{
			return false;
		}
	}
	
	private void decodeVideoforSDCard(Context context, String videoName) {
		// The target is unzipDir + girl1/ + name, which matches the path decodeGirl1Video checks
		// with isExist.
		File encodefile = new File(FileUtil.getUnzipDir()+"girl1"+File.separator+videoName);
		if (!encodefile.getParentFile().exists())
            encodefile.getParentFile().mkdirs();
        // An empty file is created up front; if anything later fails, the catch deletes it, so
        // isExist stays false and the next run tries again.
        if (!encodefile.exists()) {
            try {
                encodefile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		InputStream is = null;
		FileOutputStream fos = null;
		String name = makeVideo(videoName);
		try {
			AssetManager asset = context.getAssets();
			is = asset.open(name);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];

			// The whole asset is read into memory in 1 KB chunks because decode works on the full
			// byte array.
			while (true) {
				int read = is.read(b, 0, b.length);
				if (read == -1) {
					break;
				}
				baos.write(b, 0, read);
			}
			byte[] encoded = baos.toByteArray();
			final byte[] decoded = decode(encoded);
			fos = new FileOutputStream(encodefile);
			fos.write(decoded, 0, decoded.length);
		} catch (Exception e) {
			if(encodefile.exists()){
				encodefile.delete();
			}
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the image from assets, strips the prefix with decode and builds a bitmap. Any failure
	 * in reading or decoding is printed and null is returned, so only an IOException from the
	 * final close can escape.
	 */
	public Bitmap getBitmapFromAccets(Activity activity, String imgName) throws IOException {
		Bitmap bitmap = null;
		InputStream is = null;
		String name = makeImage(imgName);
		try {
			AssetManager asset = activity.getAssets();
			is = asset.open(name);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];

			while (true) {
				int read = is.read(b, 0, b.length);
				if (read == -1) {
					break;
				}
				baos.write(b, 0, read);
			}
			//读取完成
			byte[] encoded = baos.toByteArray();
			final byte[] decoded = decode(encoded);
			bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(is != null){
				is.close();
			}
		}
		return bitmap;
	}
	
	private byte[] getRawKey(byte[] seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;

	}

	// Strips a prefix as long as the engine password from the data
	@Override
	public byte[] decode(byte[] translateData) {
		String SEED = Utilities.getPwd();
		final byte[] realData;
		
		// Example: with a 16-byte password and a 116-byte input, bytes 16 to 115 are copied,
		// giving 100 bytes. An input shorter than the password throws NegativeArraySizeException,
		// which decodeVideoforSDCard catches before deleting its output file.
		realData = new byte[translateData.length - SEED.getBytes().length];
		System.arraycopy(translateData, SEED.getBytes().length, realData, 0, translateData.length - SEED.getBytes().length);
		return realData;
	}
	
}
