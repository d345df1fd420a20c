/*
 * Fades the logo in, queues every atlas and font on the game's AssetManager, and shows loading
 * progress as a percentage label. show builds the actors and queues the assets, but render only
 * advances loading after the fade-in tween sets animationFinish. When loading completes, render
 * hands the loaded assets to Assets once and starts startTimelineToMainmenu, whose callback
 * switches to MainMenuScreen. Fonts are generated with FreeType from parameters built by
 * freeTypeFontLoaderParameter.
 */
package com.raldania.math24pvp.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreen extends MyScreen {
    /**
     * Set only by the fade-in tween callback. Until then, render neither advances loading nor
     * updates the label.
     */
    public boolean animationFinish = false;
    /**
     * Guards the one-time hand-off, so the Assets load calls and the exit timeline do not repeat
     * on later frames.
     */
    public boolean goToMainMenu = false;
    /**
     * Position the logo moves to during the exit timeline.
     */
    PointXY target_position = new PointXY(90,350);
    /**
     * Width and height the logo resizes to during the exit timeline, read back through getX and
     * getY.
     */
    PointXY target_size = new PointXY(300,-1,Assets.logo.getWidth(),Assets.logo.getHeight());
    private float startX;
    private float endX;
    private float percent;
    DrawActor logo;
    DrawActor percentLabel;

    public LoadingScreen(Math24PvP game) {
        super(game,false);
    }

    @Override
    public void show() {
        logo = new DrawActor(new DrawActor.Child(Assets.logo,
                new PointXY(60,180),new PointXY(360,-1,Assets.logo.getWidth(),Assets.logo.getHeight())));
        stage.addActor(logo);

        // fade the logo in; asset loading only starts counting once this finishes
        logo.getFirstChild().setAlpha(0);
        Timeline.createSequence().push(Tween.to(logo.getFirstChild(), DrawActorAccessor.ALPHA, 0.6f).target(1))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        animationFinish = true;
                    }
                }).start(manager);

        // The background and the text share one position and size, so the text sits over the box.
        // The text is child 1, the index that render updates.
        List<DrawActor.Child> childList = new ArrayList<>();
        PointXY position = new PointXY(212.5f,120);
        childList.add(new DrawActor.Child(Assets.black_background,position,new PointXY(55,30)));
        childList.add(new DrawActor.Child("0%",Assets.default_font(),Color.WHITE,position,new PointXY(55,30)));

        percentLabel = new DrawActor(childList);
        stage.addActor(percentLabel);

        FileHandleResolver resolver = new InternalFileHandleResolver();
        // These registrations must precede the .ttf load calls below. Each .ttf key is then
        // generated by FreeType from the font file named in its parameter, rather than being read
        // as a font file itself.
        game.manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        game.manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        game.manager.load("data/data.atlas", TextureAtlas.class);
        game.manager.load("data/grade.atlas",TextureAtlas.class);
        // Queues one extra atlas for each theme in Theme.availTheme.
        for(Theme t : Theme.availTheme){
            game.manager.load(t.getAtlas_name(),TextureAtlas.class);
        }

        // Only default.ttf names its source file. Every other key passes null and gets the
        // fallback file chosen in freeTypeFontLoaderParameter.
        game.manager.load("default.ttf", BitmapFont.class,freeTypeFontLoaderParameter("fonts/arial.ttf",14,false));
        game.manager.load("font16.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,16,false));
        game.manager.load("font18.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,18,true));
        game.manager.load("font22.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,22,false));
        game.manager.load("font24.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,24,true));
        game.manager.load("font30.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,30,false));
        game.manager.load("font32.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,32,true));
        game.manager.load("font40.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,40,true));
        game.manager.load("font72.ttf",BitmapFont.class,freeTypeFontLoaderParameter(null,72,true));
    }

    public void startTimelineToMainmenu(){
        // All three tweens run in parallel, each with a 1.0 second delay and a 1.0 second
        // duration. The screen switch therefore fires about 2 seconds after this call.
        float duration = 1.0f;
        // move and resize the logo to its main menu place, then switch screens
        Timeline.createSequence().beginParallel()
                .push(Tween.to(logo.getFirstChild(), DrawActorAccessor.POSITION_XY, duration)
                        .target(target_position.getPointX(),target_position.getPointY()).ease(Back.INOUT).delay(1.0f))
                .push(Tween.to(logo.getFirstChild(), DrawActorAccessor.WIDTH, duration)
                        .target(target_size.getX()).ease(Back.INOUT).delay(1.0f))
                .push(Tween.to(logo.getFirstChild(), DrawActorAccessor.HEIGHT, duration)
                        .target(target_size.getY()).ease(Back.INOUT).delay(1.0f))
                .end().setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        game.setScreen(new MainMenuScreen(game));
                    }
                }).start(manager);
    }

    /**
     * A null filename falls back to fonts/LuckiestGuy.ttf, and both filters use linear filtering.
     * withStroke adds a straight border of width 1.5 in a fixed colour. It is unboxed in the if
     * test, so it must not be null.
     */
    public FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFontLoaderParameter(String filename, int size, Boolean withStroke){
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = filename==null?"fonts/LuckiestGuy.ttf":filename;
        parameter.fontParameters.size = size;
        parameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        parameter.fontParameters.magFilter = Texture.TextureFilter.Linear;
        if(withStroke) {
            parameter.fontParameters.borderStraight = true;
            parameter.fontParameters.borderColor = new Color(0.3372549f, 0.21568628f, 0.13725491f, 1.0f);
            parameter.fontParameters.borderWidth = 1.5f;
        }
        return parameter;
    }

    @Override
    public void render(float delta) {
        if(animationFinish){
            if(game.manager.update() && !goToMainMenu){
                goToMainMenu = true;
                Assets.loadFont(game);
                Assets.loadAtlas(game);
                Assets.loadTheme(game);
                Assets.loadGrade(game);
                startTimelineToMainmenu();
            }
            percentLabel.getChildActorList().get(1).getLabel().setText((int)(game.manager.getProgress()*100)+"%");
        }
        // Runs every frame, whether or not the fade-in has finished.
        super.render(delta);
    }

    @Override
    public void hide() {
    }
}
