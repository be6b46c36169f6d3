/*
 * Holds the game's shared resources in static fields so any class can reach them: binary sheets,
 * particle presets and six resource banks. loadAtlases must run before any code uses the banks,
 * because every bank field starts as null and is assigned nowhere else in this class.
 * loadParticles fills the seven presets, each built from the string key passed to ParticlePreset,
 * and logs once all exist. Neither method checks for an earlier call, so calling one again
 * replaces the objects it made before.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.ParticlePreset;
import com.belrinix.pub.res.AtlasFactory;
import com.belrinix.pub.res.FontBank;
import com.belrinix.pub.res.ImageBank;
import com.game.pub.ImageFactory;
import com.belrinix.pub.res.ParticleFactory;
import com.belrinix.pub.res.TextBank;
import com.belrinix.cache.BinAsset;

public class Assets {
	/**
	 * The loaded sheets: ui, raw (the data tables and rules texts), bg, effect, item and lan_xx
	 * stay from the loading steps on; the others are loaded by the screen that shows them and freed
	 * when it goes.
	 */
	public static BinAsset ui, raw, bg, effects, items, lang, help, helpPub, cover, coverTitle, coverLabels,
			coverExtras, playAssets, startSheet, enemySheet, endSheet, shopAsset, helpBin;

	public static BinAsset atlasB;
	public static BinAsset itemAtlas;

	public static BinAsset atlasD;
	public static BinAsset atlasE;
	public static BinAsset atlasF;
	public static BinAsset atlasG;
	public static BinAsset iconAtlas;
	public static BinAsset hitAtlas;
	
	public static BinAsset atlasH;
	public static BinAsset atlasJ;
	public static BinAsset atlasK;
	public static BinAsset atlasL;
	public static BinAsset atlasM;
	public static BinAsset atlasN;
	public static BinAsset atlasO;
	public static BinAsset atlasP;
	public static BinAsset atlasQ;
	
	public static ParticlePreset pressGroup, pressRed, pressYellow, feverPress, starFly, comboEffect, critEffect;
	
	/**
	 * Creates one new instance of each bank. The fields below are set to null by their
	 * initialisers, which run at class load, before this method can be called.
	 */
	public static void loadAtlases(){
		uiAtlas = new AtlasFactory();
		particleAtlas = new ImageBank();
		imageFactory = new ImageFactory();
		fontBank = new FontBank();
		particleFactory = new ParticleFactory();
		textBank = new TextBank();
	}
	
	public static void loadParticles(){
		pressGroup 	= new ParticlePreset("pressG");
		pressRed 	= new ParticlePreset("pressR");
		pressYellow = new ParticlePreset("pressY");
		
		feverPress = new ParticlePreset("feverpress");
		starFly = new ParticlePreset("starfly");
		comboEffect = new ParticlePreset("combo");
		
		critEffect = new ParticlePreset("crit");
		
		Gdx.app.log("Res", "initParticle");
	}

	public static AtlasFactory uiAtlas = null;
	public static ImageBank particleAtlas = null;
	public static ImageFactory imageFactory = null;
	public static FontBank fontBank = null;
	public static ParticleFactory particleFactory = null;
	public static TextBank textBank = null;
	
}
