/*
 * Serves as the libGDX game entry point: create builds the sprite batch, asset manager and
 * screenshot helper, runs initGame, registers tween accessors and shows the loading screen. A
 * sign-in or guest result that arrives before initGame has run is only stored, with
 * isReadyLoadPlayer set, and initGame replays it once the database is open. The signed-in profile
 * is reconciled with a web service and with saved-game bytes by comparing level first, then
 * experience. An inner MultiplayerCallback passes match, invitation, wait-dialog and reward events
 * to whichever screen is current, posting some of them to the render thread.
 */
package com.raldania.math24pvp;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.function.Achievement;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.function.QuestionGenerator;
import com.raldania.math24pvp.function.ScreenshotFactory;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PlayerData;
import com.raldania.math24pvp.model.Settings;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.Tips;
import com.raldania.math24pvp.model.accessor.BitmapFontDataAccessor;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;
import com.raldania.math24pvp.model.accessor.TextButtonAccessor;
import com.raldania.math24pvp.model.db.DBHandler;
import com.raldania.math24pvp.model.db.HeartDB;
import com.raldania.math24pvp.model.db.PlayerDB;
import com.raldania.math24pvp.model.db.SettingDB;
import com.raldania.math24pvp.multiplayer.MultiplayerCallback;
import com.raldania.math24pvp.multiplayer.MultiplayerMessage;
import com.raldania.math24pvp.multiplayer.PlayServices;
import com.raldania.math24pvp.screen.LoadingScreen;
import com.raldania.math24pvp.screen.MainMenuScreen;
import com.raldania.math24pvp.screen.MultiPlayerGameScreen;
import com.raldania.math24pvp.screen.MyScreen;
import com.raldania.math24pvp.screen.SinglePlayerGameScreen;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Math24PvP extends Game {

    public PlayServices playServices;

    FPSLogger fpsLogger = new FPSLogger();

    public SpriteBatch batch;
    public AssetManager manager;
    public ScreenshotFactory screenshotFactory;

    /**
     * Pending sign-in state: player, isGuest and profilePhoto hold what signInPlayer or
     * guestPlayer received before initGame, and isReadyLoadPlayer tells initGame to replay it;
     * isAlreadyInit switches both methods from storing to applying.
     */
    Player player = null;
    Boolean isGuest = false;
    Boolean isReadyLoadPlayer = false;
    Boolean isAlreadyInit = false;
    TextureRegion profilePhoto = null;

    public Math24PvP() {
    }

    /**
     * Field initializers run before this body, so multiplayerCallback is already built when it is
     * handed to the play services here.
     */
    public Math24PvP(PlayServices playServices) {
        this();
        this.playServices = playServices;
        this.playServices.setCallback(multiplayerCallback);
    }

    public Screen getSplashScreen() {
        return new LoadingScreen(this);
    }

    @Override
    public void create() {
        // Batch, manager and screenshot helper must exist before initGame and the first screen,
        // and dispose frees the batch and manager.
        batch = new SpriteBatch();
        manager = new AssetManager();
        screenshotFactory = new ScreenshotFactory();

        initGame();
        registerTweenAccessor();

        setScreen(getSplashScreen());
    }

    /**
     * Opens the database, loads settings and the player profile, then themes, assets, music, tips
     * and the question thread; the database must come first because every later step reads from
     * it.
     */
    public void initGame(){
        DBHandler.initDB();
        // Set before the replay below so signInPlayer and guestPlayer take their applying branch
        // instead of storing again.
        isAlreadyInit = true;
        Settings.currentSettings = SettingDB.getLastSetting();

        if(isReadyLoadPlayer){
            if(isGuest){
                guestPlayer(profilePhoto);
            }else{
                signInPlayer(player);
            }
        }else{
            // With no earlier sign-in the game starts as a guest, loading the last stored player
            // with the default photo.
            guestPlayer(null);
        }

        Theme.generateAvailTheme();
        Assets.load();
        // Settings were loaded above, so this honours the saved sound choice at startup.
        if(Settings.currentSettings.isSoundEnabled()){
            Assets.music.play();
        }
        Tips.fillTips();


        // Thread.start throws if called on a thread that is already running, so a live generator
        // is left alone.
        if(!QuestionGenerator.getThreadQuestionGenerator().isAlive()){
            QuestionGenerator.getThreadQuestionGenerator().start();
        }
    }

    /**
     * Tween can animate only types that have a registered accessor, so this must run before any
     * screen starts a tween on buttons, labels, drawn children or font data.
     */
    public void registerTweenAccessor(){
        Tween.registerAccessor(TextButton.class, new TextButtonAccessor());
        Tween.registerAccessor(Label.class, new LabelAccessor());
        Tween.registerAccessor(DrawActor.Child.class, new DrawActorAccessor());
        Tween.registerAccessor(BitmapFont.BitmapFontData.class, new BitmapFontDataAccessor());
    }

    @Override
    public void render() {
        // Game.render draws the current screen; FPSLogger then logs the frame rate at most once a
        // second.
        super.render();
        fpsLogger.log();
    }

    @Override
    public void dispose(){
        // Clears the flag the question thread reads before the GL-backed batch and asset manager
        // are freed.
        QuestionGenerator.threadRunning = false;
        batch.dispose();
        manager.dispose();
        super.dispose();
    }

    /**
     * Applies a signed-in account once the game is initialised, otherwise stores it for initGame;
     * in both cases the main menu, if showing, is marked connected.
     */
    public void signInPlayer(Player player){

        if(isAlreadyInit) {
            Player.currPlayer = PlayerDB.getLastPlayer();
            // Records whether the stored profile was a guest, marked by an empty id, before the id
            // is overwritten below; the response handler reads this local, not the field of the
            // same name.
            boolean isGuest = Player.currPlayer.getId().equals("");

            // Copies only id, name, image and texture onto the stored profile so level, exp and
            // gold earned as a guest carry over to the account.
            Player.currPlayer.setId(player.getId());
            Player.currPlayer.setName(player.getName());
            Player.currPlayer.setImage(player.getImage());
            Player.currPlayer.setTextureRegion(player.getTextureRegion());
            PlayerDB.insertPlayer(Player.currPlayer);

            // A former guest may have levelled up offline, so achievements for the current level
            // are unlocked on the account.
            if(isGuest){
                Achievement.unlockAchievementLv(this, Player.currPlayer.getLv());
            }

            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            try {
                // Name and image are URL-encoded because they can hold spaces or symbols; id,
                // passkey and os are appended as they are.
                Net.HttpRequest httpRequest = requestBuilder.newRequest()
                        .method(Net.HttpMethods.GET)
                        .url(Const.service_url+"user_info.php?id="+player.getId()+"&name="
                                +URLEncoder.encode(player.getName(), "UTF-8")+
                                "&image="+ URLEncoder.encode(player.getImage(), "UTF-8")+
                                "&passkey="+player.getKeypass()+"&os="+player.getOs()).build();
                httpRequest.setTimeOut(Const.wsTimeout);
                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        HttpStatus status = httpResponse.getStatus();
                        final String json_string = httpResponse.getResultAsString();
                        // Player state and the menu belong to the render thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only a 2xx reply is merged; any other status still falls through
                                // to the menu refresh below.
                                if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
                                    Player result = GlobalFunc.json().fromJson(Player.class, json_string);

                                    // If the service returns a different id and the profile was
                                    // not a guest, the server record replaces the local one
                                    // outright and is marked synced.
                                    if (!Player.currPlayer.getId().equalsIgnoreCase(result.getId()) && !isGuest) {
                                        Player.currPlayer = result;
                                        Player.currPlayer.setSync(true);
                                        PlayerDB.insertPlayer(Player.currPlayer);
                                    } else {
                                        // Level decides first and experience breaks ties: server
                                        // lv 5 against local lv 4 means server is latest; equal lv
                                        // with server exp 120 against local 80 also means server;
                                        // equal lv and exp sets neither flag and nothing changes.
                                        boolean serverIsLatest = false;
                                        boolean localIsLatest = false;
                                        if (result.getLv() > Player.currPlayer.getLv()) { //Server latest
                                            serverIsLatest = true;
                                        } else if (result.getLv() < Player.currPlayer.getLv()) { //Local latest
                                            localIsLatest = true;
                                        } else if (result.getExp() > Player.currPlayer.getExp()) { //Server latest
                                            serverIsLatest = true;
                                        } else if (result.getExp() < Player.currPlayer.getExp()) { //Local latest
                                            localIsLatest = true;
                                        }

                                        if (localIsLatest) {
                                            // The local profile is ahead, so its level, exp and
                                            // gold are pushed through updateLvExpGold.
                                            Player.currPlayer.updateLvExpGold();
                                        } else {
                                            if (serverIsLatest) {
                                                Player.currPlayer = result;
                                                // Progress comes from the server, but the name,
                                                // image and texture from this sign-in are kept over
                                                // the server's copy.
                                                Player.currPlayer.setName(player.getName());
                                                Player.currPlayer.setImage(player.getImage());
                                                Player.currPlayer.setTextureRegion(player.getTextureRegion());
                                                Player.currPlayer.setSync(true);
                                                PlayerDB.insertPlayer(Player.currPlayer);
                                            }
                                        }
                                    }
                                }

                                // Runs on success and failure alike so the menu profile always
                                // reflects the outcome of the request.
                                if (getScreen() instanceof MainMenuScreen) {
                                    ((MainMenuScreen) getScreen()).refreshProfile(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(Throwable t) {
                        GlobalFunc.print(t.getMessage());
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (getScreen() instanceof MainMenuScreen) {
                                    ((MainMenuScreen) getScreen()).refreshProfile(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancelled() {

                    }
                });
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected in practice.
                e.printStackTrace();
            }

        }else{
            this.player = player;
            isReadyLoadPlayer = true;
        }
        // Called even when the player was only stored, so the menu can show the connected state
        // before init finishes.
        if(getScreen() instanceof  MainMenuScreen){
            ((MainMenuScreen) getScreen()).setConnected();
        }

    }

    /**
     * Marks the session as a guest, loads the last stored profile and sets its photo; before init
     * it only stores the photo for initGame.
     */
    public void guestPlayer(TextureRegion textureRegion){
        isGuest = true;
        if(isAlreadyInit) {
            Player.currPlayer = PlayerDB.getLastPlayer();
            if(textureRegion == null){
                try {
                    // Any exception, including when no PlayServices was passed to the constructor,
                    // leaves the region null and the profile without a photo.
                    textureRegion = new TextureRegion(new Texture(new FileHandle(playServices.getDefaultProfile())));
                }catch (Exception e){
                    // no default profile image available; keep it null
                }
            }
            Player.currPlayer.setTextureRegion(textureRegion);
            if(getScreen() instanceof MainMenuScreen){
                ((MainMenuScreen) getScreen()).refreshProfile(true);
            }
        } else{
            isReadyLoadPlayer = true;
            profilePhoto = textureRegion;
        }
    }

    /**
     * Receives events from the play services layer; reliable and unreliable match messages are
     * posted to the render thread, while the other handlers act on the current screen directly.
     */
    private MultiplayerCallback multiplayerCallback = new MultiplayerCallback() {

        @Override
        public void onTournamentStart() {
            // Each match start builds a fresh game screen, and each end returns to a new main
            // menu.
            setScreen(new MultiPlayerGameScreen(Math24PvP.this));
        }

        @Override
        public void onTournamentEnd() {
            setScreen(new MainMenuScreen(Math24PvP.this));
        }

        @Override
        public void onReceiveSynchronizedEvent() {

        }

        @Override
        public void onReceiveTournamentCustomMessage(final MultiplayerMessage message) {
            // Messages come in on the network's thread; the match screen runs on the render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The screen is read when the runnable runs, so a message arriving after the
                    // match screen has been left is dropped.
                    Screen screen = getScreen();
                    System.out.println("Terima pesan"+message.customMessage);
                    if (screen instanceof MultiPlayerGameScreen) {
                        MultiPlayerGameScreen gameScreen = (MultiPlayerGameScreen) screen;
                        gameScreen.onReceiveTournamentCustomMessage(message);
                    }
                }
            });
        }

        @Override
        
        public void onReceiveUnreliableTournamentCustomMessage(final MultiplayerMessage message) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Same routing as the reliable message, with null checks and a catch so one
                    // bad unreliable packet cannot break the render loop.
                    try {
                        Screen screen  = getScreen();
                        if(screen != null){
                            if (screen instanceof MultiPlayerGameScreen) {
                                MultiPlayerGameScreen gameScreen = (MultiPlayerGameScreen) screen;
                                if(message != null){
                                    gameScreen.onReceiveTournamentCustomMessage(message);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onInvitationReceived(String display_name, final String invitation_id) {
            // Invitations are offered only on the main menu or a single-player game; on any other
            // screen they are ignored.
            if(screen instanceof MainMenuScreen || screen instanceof SinglePlayerGameScreen){
                MyScreen myScreen = (MyScreen)screen;
                final MyDialog dialogInvitation = new MyDialog("Invitation Game", "You got invited to play together by "+display_name,myScreen.manager);
                dialogInvitation.addButton("ACCEPT", new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Accepting hands the id back to the play services, which drive the next
                        // steps through the start and wait callbacks.
                        playServices.acceptInvitation(invitation_id);
                    }
                });
                dialogInvitation.addButton("DECLINE", new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        dialogInvitation.remove();
                    }
                });
                myScreen.stage.addActor(dialogInvitation);
            }
        }

        @Override
        public void onHidePleaseWait() {
            Screen screen  = getScreen();
            if (screen instanceof MainMenuScreen) {
                ((MainMenuScreen) screen).hidePleaseWait();
            }
        }

        @Override
        public void onShowPleaseWait() {
            Screen screen  = getScreen();
            if (screen instanceof MainMenuScreen) {
                ((MainMenuScreen) screen).showPleaseWait();
            }
        }

        @Override
        public void onOpponentPlayerRefresh(Player opp) {
            Screen screen  = getScreen();
            // The opponent is stored before refreshOpp so the refresh draws the new data; if the
            // match screen is not up yet the update is only logged.
            if (screen instanceof MultiPlayerGameScreen) {
                ((MultiPlayerGameScreen) screen).opp = opp;
                ((MultiPlayerGameScreen) screen).refreshOpp();
            }else{
                GlobalFunc.print("screen still not showing "+opp.getName());
            }
        }

        @Override
        public void onPlayerDisconnected() {
            Screen screen  = getScreen();
            if (screen instanceof MultiPlayerGameScreen) {
                ((MultiPlayerGameScreen) screen).playerIsDisconnected();
            }
        }

        @Override
        public void onOpponentPlayerDisconnected() {
            Screen screen  = getScreen();
            if (screen instanceof MultiPlayerGameScreen) {
                ((MultiPlayerGameScreen) screen).oppIsDisconnected();
            }
        }

        @Override
        public void playerLoaded(byte[] data) {
            // A null result means the bytes could not be read, and the profile is left untouched.
            PlayerData playerData  = deserialize(data);
            if(playerData != null){
                GlobalFunc.print("Player loaded : "+playerData.name);

                boolean isGuest = Player.currPlayer.getId().equals("");

                // Saved data is merged only into the same account, or into a guest profile whose
                // empty id cannot match any saved id.
                if(Player.currPlayer.getId().equalsIgnoreCase(playerData.id) || isGuest){

                    boolean serverIsLatest  = false;
                    boolean localIsLatest   = false;
                    if(playerData.lv > Player.currPlayer.getLv()){ //Server latest
                        serverIsLatest = true;
                    }else if(playerData.lv < Player.currPlayer.getLv()){ //Local latest
                        localIsLatest = true;
                    }else if(playerData.exp > Player.currPlayer.getExp()){ //Server latest
                        serverIsLatest = true;
                    }else if(playerData.exp < Player.currPlayer.getExp()){ //Local latest
                        localIsLatest = true;
                    }

                    // Uses the same level-then-exp rule as signInPlayer, but copies only lv, exp
                    // and gold, so id, name and image stay as they are.
                    if(serverIsLatest){
                        Player.currPlayer.setLv(playerData.lv);
                        Player.currPlayer.setExp(playerData.exp);
                        Player.currPlayer.setGold(playerData.gold);

                        if(getScreen() instanceof MainMenuScreen){
                            ((MainMenuScreen) getScreen()).refreshProfile(true);
                        }
                    }else if(localIsLatest){
                        Player.currPlayer.updateLvExpGold();
                    }
                }
            }
        }

        // Reads a PlayerData object from the saved bytes and returns null when the stream cannot
        // be read or contains a class outside the allowed set.
        public PlayerData deserialize(byte[] data){
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            try {
                ObjectInputStream is = new ObjectInputStream(in) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        boolean isPlayerData = name.equals(PlayerData.class.getName());
                        // Accepts classes directly inside java.lang, such as java.lang.Integer,
                        // but not ones in subpackages such as java.lang.reflect, because a further
                        // dot after the prefix fails the check.
                        boolean isLangType = name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0;
                        // Matches primitive array descriptors such as "[I" or "[[B"; object arrays
                        // like "[Ljava.lang.String;" do not match.
                        boolean isPrimitiveArray = name.matches("\\[+[ZBCSIJFD]");
                        if (!isPlayerData && !isLangType && !isPrimitiveArray) {
                            // InvalidClassException is an IOException, so a rejected class ends in
                            // the catch below and the method returns null.
                            throw new InvalidClassException(name, "Unexpected class in player data");
                        }
                        return super.resolveClass(desc);
                    }
                };
                return (PlayerData) is.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void rewardHeart() {
            // Sets the heart count to Const.max_heart rather than adding one, then refreshes the
            // counter if the main menu is showing.
            HeartDB.updateCount(Const.max_heart);
            if(screen instanceof  MainMenuScreen){
                ((MainMenuScreen) screen).getHeartLeft(true);
            }
        }
    };
}
