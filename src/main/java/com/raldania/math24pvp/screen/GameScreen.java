/*
 * Runs the shared board of a make-24 round: four number buttons and six operator buttons feed
 * tokens into sixteen numbered places, either by dragging onto a place or by tapping to fill the
 * lowest free place. targetDropList holds the placed tokens ordered by place id; each insert
 * shifts neighbouring ids toward the nearest empty place, and refreshCalculationText then rebuilds
 * the expression, evaluates it and reports a solution when it equals answer with all four numbers
 * used. A match-wide MyTimer counts down to a time's-up countdown and gameEnd, while a
 * per-question bar tween loads the next question when it empties. Subclasses supply scoring, pass
 * and menu behaviour through the abstract hooks, and play begins only when startGame is called.
 */
package com.raldania.math24pvp.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.Countdown;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.MyTimer;
import com.raldania.math24pvp.function.Achievement;
import com.raldania.math24pvp.function.Calculator;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.function.QuestionGenerator;
import com.raldania.math24pvp.function.Styler;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Identity;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.QuestionModel;
import com.raldania.math24pvp.model.Settings;
import com.raldania.math24pvp.model.TargetDrop;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;
import com.raldania.math24pvp.model.accessor.TextButtonAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class GameScreen extends MyScreen {
	/**
	 * Target value; refreshCalculationText compares it as a string against the calculator's result
	 * text.
	 */
	int answer = 24;
	int score =0;
	int opp_score =0;
	int correctAnswerCount = 0;

	/**
	 * Temporary copies of the old number buttons that slide out in animationNumberDisappear; that
	 * animation's callback removes them from the stage.
	 */
	List<TextButton> btn_temp_list;
	/**
	 * Two children: the bar background and the bar itself; the second child's width is the
	 * per-question countdown, tweened to zero and read back by the bonus and solving-time methods.
	 */
	DrawActor solvingQuestionActor;
	Timeline solvingQuestionAnimation;
	/**
	 * False while the bottom panel expands; while false, hover previews in drag and
	 * refreshPositionTargetDrop do nothing.
	 */
	Boolean allowAnimationDrag = true;
	/**
	 * True from the start of the expand animation until the collapse animation completes; blocks
	 * tap-to-place and keeps refreshPositionTargetDrop from overwriting token origins.
	 */
	Boolean bigPanelMode = false;
	/**
	 * Set true while the new numbers slide in and back to false when that timeline completes.
	 */
	Boolean isAnimating = false;
	Boolean multiplayerMode = false;
	MyDialog dialogBackMenu;
	/**
	 * Gates tap-to-place on number and operator buttons; canDrag likewise gates the start of every
	 * drag.
	 */
	boolean canClick = true;
	boolean canDrag = true;
	/**
	 * Vertical offset added to nearly every layout y; the constructor sets it to 70 outside
	 * multiplayer.
	 */
	float addPositionY = 0;
	// Var to change in activity created
	public int sec_add_correct = 10;
	public int sec_min_wrong = 2;
	public int poin_correct = 72;
	public float poin_per_teardrop= 20f;
	public float poin_bonus_solving_time_max= 150f;
	public float poin_bonus_pass_time_max= 75f;
	public int timeSolving= 30;
	public int timeLimit= 180;
	// end Var

	Math24PvP game;
	DrawActor panelTop;
	DrawActor labelTimer;
	DrawActor labelScore;
	DrawActor labelScoreOpp;
	DrawActor buttonClear;
	DrawActor buttonMenu;
	DrawActor labelName;
	DrawActor labelNameOpp;
	DrawActor panelBottom;
	DrawActor profile_picture;
	DrawActor bg_picture;
	DrawActor opp_profile_picture;
	DrawActor bg_picture2;
	TargetDrop buttonPass;
	/**
	 * Operator sources with ids 1–6 for ( ) + - x /; getTargetDropByIdentity looks them up by
	 * these ids.
	 */
	List<TargetDrop> textButtonOperatorList;
	/**
	 * Number sources with ids 1–4; their text stays empty until refreshQuestion fills them.
	 */
	List<TargetDrop> textButtonNumberList;
	/**
	 * Tokens currently placed on the board, tagged "NumberDrop"; the insert paths here keep them
	 * ordered by place id with one token per id.
	 */
	List<TargetDrop> targetDropList;
	/**
	 * The sixteen places, ids 0–15, acting as drop targets, drag sources for their token and
	 * tap-to-remove buttons; the shadow list holds one highlight button per place with the same
	 * ids.
	 */
	List<TargetDrop> targetDropPlaceList;
	List<TargetDrop> targetDropPlaceListShadow;
	/**
	 * Floating half-scale copy shown while a button is dragged; the bar's completion callback
	 * removes it if still on stage.
	 */
	TextButton temporaryButtonDrag;

	DragAndDrop dragAndDrop;
	QuestionGenerator questionGenerator;
	QuestionModel question;
	Calculator calculator;
	MyTimer myTimer;

	/**
	 * Order matters: setVariable runs before draw and addEvent because both read timeLimit, and
	 * addEvent attaches listeners to actors that draw creates. The match timer is created stopped,
	 * so nothing runs until startGame.
	 */
	public GameScreen(final Math24PvP game, Boolean canUnsolvable, Boolean isMultiplayer) {
		super(game);
		setVariable();
		// if not multiplayer mode then add
		if (!isMultiplayer)
			addPositionY += 70;
		this.game = game;
		textButtonOperatorList = new ArrayList<TargetDrop>();
		textButtonNumberList = new ArrayList<TargetDrop>();
		targetDropList = new ArrayList<TargetDrop>();
		targetDropPlaceList = new ArrayList<TargetDrop>();
		targetDropPlaceListShadow = new ArrayList<TargetDrop>();
		dragAndDrop = new DragAndDrop();
		// Sets how far the floating drag copy is drawn from the touch point while dragging.
		dragAndDrop.setDragActorPosition(-25f, Const.height_target_drop + 3);
		questionGenerator = new QuestionGenerator(canUnsolvable);
		multiplayerMode = isMultiplayer;
		draw();
		addEvent();
		
	}
	/**
	 * Called from the constructor before any layout, so an override of this method sets timeLimit
	 * and the scoring values before draw and addEvent read them.
	 */
	public void setVariable() {
		// Var to change in activity created
		sec_add_correct = 10;
		sec_min_wrong = 2;
		poin_correct = 72;
		poin_per_teardrop = 20f;
		poin_bonus_solving_time_max = 150f;
		poin_bonus_pass_time_max = 75f;
		timeSolving = 30;
		timeLimit = 180;
		// end Var
	}
	/**
	 * Generating the first question also starts the bar tween; the match timer, left stopped by
	 * addEvent, starts afterwards.
	 */
	public void startGame() {
		refreshQuestion();
		myTimer.start();
	}
	/**
	 * Stage insertion order sets the initial stacking, later adds on top; refreshZIndex re-stacks
	 * the panel, shadows, tokens and places whenever a token is added.
	 */
	public void draw() {
		// pass button
		buttonPass = new TargetDrop(
			1,
			"Operator",
			GlobalFunc.createTextButton(
				"Pass", 
				Styler.styleButtonPass , 
				new PointXY(Const.column_x1, addPositionY + Const.row_y1), 
				new PointXY(202,Const.height_operator)
			)
		).giveOnTouchAnimation(manager);
		// operator button
		textButtonOperatorList.add(
			new TargetDrop(
				1,
				"Operator",
				GlobalFunc.createTextButton(
					"(", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x1, addPositionY + Const.row_y2), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		textButtonOperatorList.add(
			new TargetDrop(
				2,
				"Operator",
				GlobalFunc.createTextButton(
					")", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x2, addPositionY + Const.row_y2), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		textButtonOperatorList.add(
			new TargetDrop(
				3,
				"Operator",
				GlobalFunc.createTextButton(
					"+", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x3, addPositionY + Const.row_y2), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		textButtonOperatorList.add(
			new TargetDrop(
				4,
				"Operator",
				GlobalFunc.createTextButton(
					"-", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x4, addPositionY + Const.row_y2), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		textButtonOperatorList.add(
			new TargetDrop(
				5,
				"Operator",
				GlobalFunc.createTextButton(
					"x", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x3, addPositionY + Const.row_y1), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		textButtonOperatorList.add(
			new TargetDrop(
				6,
				"Operator",
				GlobalFunc.createTextButton(
					"/", 
					Styler.styleButtonOperator, 
					new PointXY(Const.column_x4, addPositionY + Const.row_y1), 
					new PointXY(Const.width_operator,Const.height_operator)
				)
			).giveOnTouchAnimation(manager)
		);
		// number button
			textButtonNumberList.add(
				new TargetDrop(
					1,
					"Number",
					GlobalFunc.createTextButton(
						"", 
						Styler.styleButtonNumber1, 
						new PointXY(130, addPositionY + Const.row_y5), 
						new PointXY(Const.width_number,Const.height_number)
					)
				).giveOnTouchAnimation(manager)
			);
	
			textButtonNumberList.add(
				new TargetDrop(
					2,
					"Number",
					GlobalFunc.createTextButton(
						"", 
						Styler.styleButtonNumber2, 
						new PointXY(250, addPositionY + Const.row_y5), 
						new PointXY(Const.width_number,Const.height_number)
					)
				).giveOnTouchAnimation(manager)
			);
	
			textButtonNumberList.add(
				new TargetDrop(
					3,
					"Number",
					GlobalFunc.createTextButton(
						"", 
						Styler.styleButtonNumber3, 
						new PointXY(130, addPositionY + Const.row_y4), 
						new PointXY(Const.width_number,Const.height_number)
					)
				).giveOnTouchAnimation(manager)
			);
	
			textButtonNumberList.add(
				new TargetDrop(
					4,
					"Number",
					GlobalFunc.createTextButton(
						"", 
						Styler.styleButtonNumber4, 
						new PointXY(250, addPositionY + Const.row_y4), 
						new PointXY(Const.width_number,Const.height_number)
					)
				).giveOnTouchAnimation(manager)
			);
	
		// panel Top
		panelTop = new DrawActor(
			new DrawActor.Child(
				Assets.bg_title,
				new PointXY(5, Const.row_y6+ addPositionY),
				new PointXY(Const.width_panel,Const.height_panel_top)
			)
		);
		// timer solving question
		List<DrawActor.Child> timerChildList = new ArrayList<DrawActor.Child>();
		timerChildList.add(new DrawActor.Child(
			Assets.bg_timer,
			new PointXY(5, addPositionY + Const.row_y6_bar),
			new PointXY(470,17)
		));
		timerChildList.add(new DrawActor.Child(
			Theme.currentTheme.getTimer_bar(),
			new PointXY(5+7.5f , addPositionY + Const.row_y6_bar+4),
			new PointXY(Const.width_bar,Const.height_bar)
		));
		solvingQuestionActor = new DrawActor(timerChildList);
		
		// panelBottom
		panelBottom = new DrawActor(
			new DrawActor.Child(
				Assets.panel_bottom,
				new PointXY(5, addPositionY + Const.row_y3),
				new PointXY(Const.width_panel,Const.height_panel_bottom)
			)
		);
		// labelScore and time
		PointXY timerPosition,menuPosition;
		// Single-player shows one large score label; multiplayer shows both scores in one row,
		// framed pictures and names above them, and moves the menu button to its own row.
		if(!multiplayerMode) {
			timerPosition = new PointXY(5, addPositionY +Const.row_y7);
			menuPosition = new PointXY(355, addPositionY +Const.row_y7);
			labelScore = new DrawActor(
					new DrawActor.Child(
						"0",
						Assets.font72(),
						Assets.scoreColor,
						new PointXY(40, addPositionY+Const.row_y7+15),
						new PointXY(400,Const.height_target_drop)
					)
			);
		}
		else{
			timerPosition = new PointXY(165, addPositionY +Const.row_y7);
			menuPosition = new PointXY(180, addPositionY +Const.row_y8);
			labelScore = new DrawActor(
				new DrawActor.Child(
					"0",
					Assets.font32(),
					Assets.scoreColor,
					new PointXY(10, addPositionY+Const.row_y7),
					new PointXY(400,30)
				).halign(Align.left)
			);
			labelScoreOpp = new DrawActor(
				new DrawActor.Child(
					"0",
					Assets.font32(),
					Assets.scoreColor,
					new PointXY(70, addPositionY+Const.row_y7),
					new PointXY(400,30)
				).halign(Align.right)
			);
			// The frame sits 10 above the top edge of the score label it belongs to; the name
			// label sits on top of the frame.
			bg_picture = new DrawActor(
				new DrawActor.Child(
					Assets.bg_picture,
					new PointXY(10,
						addPositionY +
						labelScore.getFirstChild().getPosition().getY()+
						labelScore.getFirstChild().getSize().getY()+10
					),
					Const.picture_size
				)
			);
			labelName = new DrawActor(
				new DrawActor.Child(
					GlobalFunc.substringDisplayName(Player.currPlayer.getName()),
					Assets.font16(),
					Color.BLACK,
					new PointXY(
						bg_picture.getX(),
						addPositionY + bg_picture.getY()+Const.picture_size.getY()
					),
					new PointXY(100,30)
				).halign(Align.left)
			);
			bg_picture2 = new DrawActor(
				new DrawActor.Child(
					Assets.bg_picture,
					new PointXY(Const.screen_width-Const.picture_size.getX()-10,
						addPositionY +
						labelScoreOpp.getFirstChild().getPosition().getY()+
						labelScoreOpp.getFirstChild().getSize().getY()+10
					),
					Const.picture_size
				)
			);
			labelNameOpp = new DrawActor(
				new DrawActor.Child(
					GlobalFunc.substringDisplayName(""),
					Assets.font16(),
					Color.BLACK,
					new PointXY(
						bg_picture2.getX()+Const.picture_size.getY()-100,
						addPositionY + bg_picture2.getY()+Const.picture_size.getY()
					),
					new PointXY(100,30)
				).halign(Align.right)
			);
			stage.addActor(bg_picture);
			stage.addActor(labelName);
			stage.addActor(bg_picture2);
			stage.addActor(labelNameOpp);
			stage.addActor(labelScoreOpp);
			// Frame positions are passed as copies because drawProfilePicture shifts the given
			// point in place to inset the picture.
			drawProfilePicture(
				profile_picture,
				Player.currPlayer.getTextureRegion(),
				bg_picture.getFirstChild().getPosition().copy()
			);
			drawProfilePicture(
				opp_profile_picture,
				Player.currPlayer.getTextureRegion(),
				bg_picture2.getFirstChild().getPosition().copy()
			);
		}
		// timer display
		labelTimer = new DrawActor(
			new DrawActor.Child(
					Assets.button_simple,
					timerPosition,
					new PointXY(multiplayerMode?150:Const.width_timer,Const.height_timer)
			)
		);
		// Shows the full timeLimit until the timer task first updates it.
		labelTimer.getFirstChild().setText(
				multiplayerMode?Assets.font32():Assets.font24(),
				GlobalFunc.secToTimeString(timeLimit), 
				Assets.fontColor
		);
		// menu button
		buttonMenu = new DrawActor(
				new DrawActor.Child(
					Assets.button_simple,
					menuPosition,
					new PointXY(Const.width_main_menu,Const.height_main_menu)
				)
		);
		buttonMenu.getFirstChild().setText(Assets.font18(), "MAIN MENU", Assets.fontColor);
		buttonMenu.giveOnTouchAnimation(manager);

		// Add the composed actor set
		// number button

		for(TargetDrop targetDrop:textButtonNumberList)
		{
			stage.addActor(targetDrop.getTextButtonTarget());
			addSource(targetDrop);
			addClickEventToDropPlace(targetDrop);
		}

		// panelBottom
		stage.addActor(panelBottom);

		// target panel
		PointXY position;
		// Create TargetPlace
		for(int i=0;i<=15;i++)
		{
			if(i < 8){
				position = new PointXY(
					22.5f+i*50+i*5,
					addPositionY + Const.row_y3 + Const.height_target_drop + 10 + 7.5f
				);
			}else{
				position = new PointXY(
					22.5f+(i-8)*50+(i-8)*5,
					addPositionY + Const.row_y3 + 5+7.5f
				);
			}
			targetDropPlaceList.add(new TargetDrop(
				i,
				"DropPlace",
				GlobalFunc.createTextButton(
					"",
					Styler.styleDropPlace,
					position,
					new PointXY(48,Const.height_target_drop-2)
				)
			));
			targetDropPlaceListShadow.add(new TargetDrop(
				i,
				"DropPlaceShadow",
				GlobalFunc.createTextButton(
					"",
					Styler.styleDropPlaceShadow,
					position,
					new PointXY(Const.width_target_drop,Const.height_target_drop)
				)
			));
			stage.addActor(targetDropPlaceList.get(i).getTextButtonTarget());
			stage.addActor(targetDropPlaceListShadow.get(i).getTextButtonTarget());

			// Wires the three roles of a place: drop target, drag source for the token it holds,
			// and tap-to-remove.
			addtarget(targetDropPlaceList.get(i));
			addSourceDropNumber(targetDropPlaceList.get(i));
			addEventClickRemove(targetDropPlaceList.get(i));
		}
		// clear
		GlyphLayout layout = new GlyphLayout(Assets.font18(), "Clear");
		buttonClear = new DrawActor(
			new DrawActor.Child(
				Assets.button_clear,
				new PointXY(targetDropPlaceList.get(7).getPosition().getPointX()-20,
						panelBottom.getFirstChild().getPosition().getY()
						+panelBottom.getFirstChild().getSize().getY()+20),
				new PointXY(layout.width+14,40)
			)
		);
		buttonClear.getFirstChild().setText(Assets.font18(), "Clear", Assets.fontColor);
		buttonClear.giveOnTouchAnimation(manager);
		// operator button
		for(TargetDrop targetDrop: textButtonOperatorList)
		{
			stage.addActor(targetDrop.getTextButtonTarget());
			addSource(targetDrop);
			addClickEventToDropPlace(targetDrop);
		}

		stage.addActor(labelScore);
		stage.addActor(labelTimer);
		stage.addActor(panelTop);
		stage.addActor(solvingQuestionActor);
		stage.addActor(buttonPass.getTextButtonTarget());
		stage.addActor(buttonMenu);
		stage.addActor(buttonClear);
	}
	public void addEvent() {
		buttonClear.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clearing with animation flies every token back to its source button.
				clearDropPanel(true);
			}
		});
		buttonPass.getTextButtonTarget().addListener(getEventListenerPassClick());
		buttonMenu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buttonMenuClicked();
				super.clicked(event, x, y);
			}
		});
		// Timer
		myTimer = new MyTimer(timeLimit, new Timer.Task() {	
			@Override
			public void run() {
				if(myTimer!=null) {
					labelTimer.getFirstChild().setText(GlobalFunc.secToTimeString(myTimer.getCurrent_counter()));
					timerTick(myTimer.getCurrent_counter());
					if(myTimer.getCurrent_counter()<=0) {
						labelTimer.getFirstChild().setText(GlobalFunc.secToTimeString(0));
						myTimer.stop();
						myTimer.clear();
						myTimer = null;
						if(solvingQuestionAnimation!=null)
							manager.killTarget(solvingQuestionActor.getSecondChild());
						showTimesUpAlert();
					}
				}
			}
		});
		// Created stopped; startGame starts it.
		myTimer.stop();
	}
	/**
	 * Kills any running tween on the bar first so an old width tween cannot fight the new one,
	 * then resets the bar to full width and opacity.
	 */
	public void startSolvingTimerQuestionAnimation() {
		if(solvingQuestionAnimation!=null)
			manager.killTarget(solvingQuestionActor.getSecondChild());
		solvingQuestionActor.getSecondChild().getSize().setX(Const.width_bar);
		solvingQuestionActor.getSecondChild().setAlpha(1);
		startAnimationTimerAnimation();
	}
	/**
	 * Shrinks the bar linearly to zero over timeSolving seconds while, from timeSolving-10 seconds
	 * onward (20 with the default 30), its alpha blinks between 1 and 0 in 0.3 s yoyo legs with
	 * 0.2 s pauses. When the timeline completes and match time remains, any floating drag copy is
	 * removed and the next question loads, so an unsolved question expires on its own.
	 */
	public void startAnimationTimerAnimation() {
		solvingQuestionAnimation = Timeline.createSequence()
			.beginParallel()
			.push(
				Tween.to(
					solvingQuestionActor.getSecondChild(), 
					DrawActorAccessor.WIDTH,
					timeSolving
				).target(0).ease(Linear.INOUT)
			).push(
				Tween.to(
					solvingQuestionActor.getSecondChild(), 
					DrawActorAccessor.ALPHA,
					0.3f
				).target(0)
				.repeatYoyo(20, 0.2f)
				.delay(
					timeSolving-10
				)
			)
			.end()
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(myTimer.getCurrent_counter()>0) {
						if(temporaryButtonDrag!=null)
							if(temporaryButtonDrag.getParent()!=null)
								temporaryButtonDrag.remove();
						nextQuestion();						
					}
				}
			});
		solvingQuestionAnimation.start(manager);
	}
	public void showTimesUpAlert() {
		// The countdown runs gameEnd through its callable once it finishes.
		Countdown countdown = new Countdown("Time's Up", 2, this, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				gameEnd();
				return null;
			}
		});
		stage.addActor(countdown);
	}
	/**
	 * Hook called with the remaining seconds on every timer run; empty here.
	 */
	public void timerTick(int s) {}
	/**
	 * Makes a number or operator button draggable. The payload carries the button's own identity,
	 * which drop uses to find the button again; the drawn drag actor is a fresh half-scale copy,
	 * with operators restyled. Returning null when canDrag is false tells DragAndDrop not to start
	 * a drag. Every drag start expands the panel when enabled, and every drag stop collapses it.
	 */
	public void addSource(final TargetDrop targetDrop) {
		final Identity identity = targetDrop.getIdentity();
		DragAndDrop.Source source = new DragAndDrop.Source(targetDrop.getTextButtonTarget()){
			@Override
			public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {

				if(!canDrag)
					return null;

				startAnimationPanel();

				DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(identity);

				temporaryButtonDrag = GlobalFunc.createTextButton(
						((TextButton)getActor()).getText().toString(),
                        identity.getId_str().equals("Operator")?Styler.styleButtonNumberOperator:((TextButton)getActor()).getStyle(),
						new PointXY(x-25f,y-Const.height_target_drop/2f),
						new PointXY(Const.width_target_drop, Const.height_target_drop)
				);

				temporaryButtonDrag.getLabel().setFontScale(0.5f, 0.5f);
	
				payload.setDragActor(temporaryButtonDrag);
	
				return payload;
			}
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
				returnAnimationPanel();
			}
		};
		// Replaces any earlier source on the TargetDrop; this runs again whenever a used number
		// button is re-enabled.
		if(targetDrop.getSource()!=null) {
			targetDrop.setSource(null);
		}
		targetDrop.setSource(source);
		dragAndDrop.addSource(targetDrop.getSource());
	}
	/**
	 * Lets a placed token be dragged out of its place: dragStart detaches it through
	 * removeTargetDrop and drags the token's own button, and an empty place returns null so no
	 * drag starts. Released over no target, the token flies back to its source button and the
	 * panel collapses; a release over a place is handled by that place's drop.
	 */
	public void addSourceDropNumber(final TargetDrop targetDrop) {
		DragAndDrop.Source source = new DragAndDrop.Source(targetDrop.getTextButtonTarget()){
			@Override
			public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
				if(!canDrag)
					return null;
				return removeTargetDrop(targetDrop);
			}
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
				if(target==null) {
					//use payload
					returnTheNumber(payload);
					returnAnimationPanel();
				}
			}
		};
		targetDrop.setSource(source);
		dragAndDrop.addSource(targetDrop.getSource());
	}
	/**
	 * Tapping a place sends its token back to its button. With one-tap-throw on, the loop walks
	 * from place 15 down to the tapped place, so tapping place 5 empties places 15 through 5;
	 * empty places give a null payload and are skipped.
	 */
	public void addEventClickRemove(final TargetDrop targetDrop) {

		ClickListener clickListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GlobalFunc.playSound(Assets.click);
				DragAndDrop.Payload payload;
				if(Settings.currentSettings.isOneTapThrow()) {
					for(int i=15;i>=targetDrop.getId();i--)
					{
						payload = removeTargetDrop(getTargetDropByIdentity(new Identity(i,"DropPlace")));
						if(payload!=null)
							returnTheNumber(payload);
					}
                }else{
					payload = removeTargetDrop(targetDrop);
					if(payload!=null)
						returnTheNumber(payload);
				}
			}
		};
		targetDrop.getTextButtonTarget().addListener(clickListener);

	}
	
	public void addtarget(final TargetDrop targetDrop) {
		final Identity identityTarget = targetDrop.getIdentity();
		DragAndDrop.Target target = new DragAndDrop.Target(targetDrop.getTextButtonTarget()){
			@Override
			public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
				if(allowAnimationDrag) {
					// Change shadow button getChecked to true
					getTargetDropByIdentity(new Identity(identityTarget.getId_int(), "DropPlaceShadow")).getTextButtonTarget().setChecked(true);

					// shifting the position of its preceding left and right
					int index = getIndexListByIdentity(targetDropList, identityTarget, true);
					if (index >= 0 && targetDropList.size() <= 16) {
						int nearest_hole = getNearestHole(identityTarget.getId_int());
						if (nearest_hole != -1) {
							int direction = getDirection(identityTarget.getId_int(), nearest_hole);
							TargetDrop NextPosition;
							// loop
							for (int i = index; direction == 1 ? i < targetDropList.size() : i >= 0; i += direction) {
								if (targetDropList.get(i).getTextButtonTarget() != null) {
									Identity identityLoop = targetDropList.get(i).getIdentity();
									int index_loop = identityLoop.getId_int();
									if (nearest_hole * direction >= identityLoop.getId_int() * direction) {
										NextPosition = getTargetDropByIdentity(new Identity(index_loop + direction, "DropPlace"));
									} else {
										NextPosition = getTargetDropByIdentity(new Identity(index_loop, "DropPlace"));
									}
									startAnimation(
											targetDropList.get(i).getTextButtonTarget(),
											NextPosition.getPosition(),
											0.1f,
											null,
											TextButtonAccessor.POSITION_XY,
											false
									);
								}
							}
						}
					}
				}
				// Accepting every hover makes every place a valid drop target.
				return true;
			}
			@Override
			public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
				// Change shadow button getChecked to false
				getTargetDropByIdentity(new Identity(identityTarget.getId_int(), "DropPlaceShadow")).getTextButtonTarget().setChecked(false);
				refreshPositionTargetDrop();
			}
			@Override
			public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
				//get target identity
				Identity identitySource = (Identity) payload.getObject();
				TargetDrop actorSource = getTargetDropByIdentity(identitySource);
				TargetDrop actorTarget = getTargetDropByIdentity(identityTarget);
				int index;
				if(identitySource.getId_int()!=identityTarget.getId_int() || !identitySource.getId_str().equals(identityTarget.getId_str())) {
					String value = actorSource.getTextButtonTarget().getText().toString();

					// if Number disable source
					if (identitySource.getId_str().equals("Number")) {
						actorSource.setSource(null);
						actorSource.getTextButtonTarget().removeListener(actorSource.getClickListener());
						actorSource.setClickListener(null);
					}

					if (identitySource.getId_str().equals("Number") || identitySource.getId_str().equals("Operator")) {
						// Position in the ordered token list where a token for this place belongs.
						index = getIndexListByIdentity(targetDropList, identityTarget, false);
						PointXY position = new PointXY(actorTarget.getTextButtonTarget().getX(), actorTarget.getTextButtonTarget().getY());

						int nearest_hole = getNearestHole(identityTarget.getId_int());

						// With every place full, the token already on the target place is replaced
						// rather than shifted; a replaced number's button is enabled again.
						if(nearest_hole==-1){
							// With all sixteen places full, index equals the target's id, so the
							// entry at index is the token sitting on the target place.
							Identity replaced = targetDropList.get(index).getIdentityRefNumber();
							if(replaced.getId_str().equals("Number")) {
								addSource(getTargetDropByIdentity(replaced));
								addClickEventToDropPlace(getTargetDropByIdentity(replaced));
							}
							targetDropList.get(index).getTextButtonTarget().remove();
							targetDropList.remove(index);
						}
						else if (getDirection(identityTarget.getId_int(), nearest_hole) == -1) {
							++index;
						}
						// add target drop at index
						targetDropList.add(index, new TargetDrop(identityTarget.getId_int(), "NumberDrop",
								GlobalFunc.createTextButton(
										value,
										(identityTarget.getId_str().equals("Operator"))?Styler.styleButtonNumberOperator:((TextButton) payload.getDragActor()).getStyle(),
										position,
										new PointXY(Const.width_target_drop, Const.height_target_drop)
								)
						));
						// The origin is where refreshPositionTargetDrop and returnAnimationPanel
						// send the token back.
						targetDropList.get(index).setOrigin_position(actorTarget.getOrigin_position());
						targetDropList.get(index).getTextButtonTarget().getLabel().setFontScale(0.5f, 0.5f);
						// Skipped when the board was full, since the old token was replaced
						// instead of shifted.
						if(nearest_hole!=-1)
							updateIdTarget(targetDropList, index, nearest_hole);
						// Remembering the source lets removal send the token home, re-enable a
						// number button and count numbers in use.
						targetDropList.get(index).setIdentityRefNumber(identitySource);
						stage.addActor(targetDropList.get(index).getTextButtonTarget());
						refreshZIndex();
					}
					refreshCalculationText();
				}
				onDropTarget();
			}
		};
		targetDrop.setTarget(target);
		dragAndDrop.addTarget(targetDrop.getTarget());
	}
	/**
	 * Chooses a list by the identity's tag and looks up by integer id there; an unknown tag yields
	 * null.
	 */
	public TargetDrop getTargetDropByIdentity(Identity identity) {
		return 
			identity.getId_str().equals("Number")?
				TargetDrop.getById(textButtonNumberList, identity.getId_int()):
				(identity.getId_str().equals("Operator")?
					TargetDrop.getById(textButtonOperatorList, identity.getId_int()):
					(identity.getId_str().equals("NumberDrop")?
						TargetDrop.getById(targetDropList,identity.getId_int()):
						(identity.getId_str().equals("DropPlace")?
							TargetDrop.getById(targetDropPlaceList,identity.getId_int()):
							(identity.getId_str().equals("DropPlaceShadow")?
								TargetDrop.getById(targetDropPlaceListShadow,identity.getId_int()):
								null
							)
						)
					)
				)
			;
	}
	/**
	 * Joins the values of non-empty tokens in list order, each followed by a space, and counts the
	 * tokens that came from number buttons. The bracket-completed text is evaluated, and the top
	 * panel shows the expression, then "= " and the result, or "-" when the calculator reports
	 * Invalid.
	 */
	public void refreshCalculationText() {
		String text = "";
		int number_used = 0;
		for(TargetDrop targetDrop : targetDropList)
		{
			if(!targetDrop.getValue().equals(""))
			{
				if(targetDrop.getIdentityRefNumber().getId_str().equals("Number"))
					++number_used;
				text+=targetDrop.getValue()+" ";
			}
		}
		text = GlobalFunc.completeBracket(text);
		calculator = new Calculator(text);
		calculator.calculateNow();
		if(!text.trim().equals(""))
			text += "= "+ ((!calculator.getResults().trim().equalsIgnoreCase("Invalid"))?calculator.getResults():"-");
		// Solved only when the result text equals "24" and four number tokens are placed; each
		// number button is disabled while its token is on the board, so four means all four
		// numbers.
		if(calculator.getResults().equals(String.valueOf(answer))){
			if(number_used>=4)
				questionIsSolved(text);
		}
		panelTop.getChildActorList().get(0).setText(Assets.font24(), text, Assets.fontColor);
	}
	/**
	 * Stacks, bottom to top: the bottom panel, shadows, tokens, then places, so the place buttons
	 * stay above the tokens and receive the taps and drags.
	 */
	public void refreshZIndex() {
		panelBottom.toFront();
		for(TargetDrop targetDrop : targetDropPlaceListShadow)
		{
			targetDrop.getTextButtonTarget().toFront();
		}
		for(TargetDrop targetDrop : targetDropList)
		{
			targetDrop.getTextButtonTarget().toFront();
		}
		for(TargetDrop targetDrop : targetDropPlaceList)
		{
			targetDrop.getTextButtonTarget().toFront();
		}

	}
	/**
	 * Compares integer ids only. exact returns the list position of the first entry with the given
	 * id or -1; otherwise it returns how many leading entries have a smaller id, the insertion
	 * point in an ordered list. Example: ids 0, 1, 3 give exact(3)=2, exact(2)=-1, non-exact(2)=2,
	 * non-exact(5)=3.
	 */
	public int getIndexListByIdentity(List<TargetDrop> targetDrops, Identity identity, boolean exact)
	{
		int index = exact?-1:0;

		for(int i=0;i<targetDrops.size();i++)
		{
			TargetDrop targetDrop = targetDrops.get(i);
			if(targetDrop.getIdentity().getId_int() >= identity.getId_int())
			{
				if(!exact)
					return index;
				else if(targetDrop.getIdentity().getId_int() == identity.getId_int())
				{
					return ++index;
				}
				else{
					++index;
					continue;
				}
			}
			else{
				++index;
			}
		}
		if(!exact)
			return index;
		else
			return -1;
	}
	/**
	 * Walks from the entry after (or before) index toward the hole and moves each id still short
	 * of the hole one step toward it, updating its origin to the new place. Example: list 2(new),
	 * 2, 3, 4 with hole 5 becomes 2, 3, 4, 5. A zero direction means the target place was itself
	 * the hole, so nothing moves.
	 */
	public void updateIdTarget(List<TargetDrop> targetDrops, int index, int nearest_hole)
	{
		int direction = getDirection(targetDrops.get(index).getId(), nearest_hole);
		if(direction==0) return;
		// loop
		TargetDrop NextPosition;
		for(int i=index+direction;direction==1?i<targetDrops.size():i>=0;i+=direction)
		{
			TargetDrop targetDrop = targetDrops.get(i);
			if(targetDrop.getId()*direction < nearest_hole*direction)
			{
				targetDrop.setId(targetDrop.getId()+direction);
				
				NextPosition = getTargetDropByIdentity(new Identity(targetDrop.getId(),"DropPlace")); 
				targetDrop.setOrigin_position(NextPosition.getOrigin_position());	
			}
			
		}
	}
	/**
	 * Searches upward from index for a place with no token, then downward from index; -1 means all
	 * sixteen are full. Example: tokens on every place but 1, searching from 5, gives 1.
	 */
	public int getNearestHole(int index)
	{
		int nearest_hole = -1;
		for(int i=index;i<targetDropPlaceList.size();i++)
		{
			if(getIndexListByIdentity(targetDropList,new Identity(i, "NumberDrop"), true)==-1){
				nearest_hole = i;
				break;
			}
		}
		if(nearest_hole==-1){
			for(int i=index;i>=0;i--)
			{
				if(getIndexListByIdentity(targetDropList,new Identity(i, "NumberDrop"), true)==-1){
					nearest_hole = i;
					break;
				}
			}
		}
		return nearest_hole;
	}
	/**
	 * Sign of target minus source: 1, -1, or 0 when equal.
	 */
	public int getDirection(int source, int target)
	{
		int direction = 0;
		if(source<target)
			direction = 1;
		else if(source>target)
			direction = -1;
		
		return direction;
	}
	/**
	 * Uses the given place's id to find the token there; an empty place returns null. Otherwise
	 * the payload carries the token's source identity, a number button is re-enabled, and
	 * TargetDrop.removeList gets the token's list index plus a slide limit: the entry just before
	 * the nearest hole when that direction is 1, else the last index. The token's own button
	 * becomes the drag actor for the caller to move.
	 */
	public DragAndDrop.Payload removeTargetDrop(TargetDrop targetDrop) {
		DragAndDrop.Payload payload = null;
		Identity identity = targetDrop.getIdentity();
		int index_target = identity.getId_int();

		int index_drop = getIndexListByIdentity(targetDropList,new Identity(index_target,"NumberDrop"), true);
		if(index_drop!=-1)
		{
			TargetDrop numberDrop = targetDropList.get(index_drop);
			payload = new DragAndDrop.Payload();
			payload.setObject(numberDrop.getIdentityRefNumber());
			if(numberDrop.getIdentityRefNumber().getId_str().equals("Number"))
			{
				// enable source again if identity ref number = Number
				addSource(
					getTargetDropByIdentity(numberDrop.getIdentityRefNumber())
				);
				addClickEventToDropPlace(getTargetDropByIdentity(numberDrop.getIdentityRefNumber()));
			}
			
			// slide to NearestHole
			int nearest_hole = getNearestHole(numberDrop.getId());
			int direction = getDirection(index_drop, nearest_hole);
			int limit_slide = targetDropList.size()-1;
			if(direction==1)
			{
				limit_slide = getIndexListByIdentity(targetDropList, new Identity(nearest_hole-1,"NumberDrop"), true);
			}
			TargetDrop.removeList(targetDropList, index_drop, limit_slide);
			refreshCalculationText();
			refreshPositionTargetDrop();
			payload.setDragActor(numberDrop.getTextButtonTarget());
		}
		return payload;
	}
	/**
	 * Animates each token to its place over 0.1 s. In big-panel mode the places sit in their grid
	 * spots, so origins are refreshed only in normal mode to keep them at the strip positions the
	 * collapse returns to.
	 */
	public void refreshPositionTargetDrop() {
		if(allowAnimationDrag) {
			for (int i = 0; i < targetDropList.size(); i++) {
				if (targetDropList.get(i).getTextButtonTarget() != null) {
					Identity identityLoop = targetDropList.get(i).getIdentity();
					TargetDrop NextPosition = getTargetDropByIdentity(new Identity(identityLoop.getId_int(), "DropPlace"));
					if (!bigPanelMode)
						targetDropList.get(i).setOrigin_position(NextPosition.getPosition());
					startAnimation(
							targetDropList.get(i).getTextButtonTarget(),
							NextPosition.getPosition(),
							0.1f,
							null,
							TextButtonAccessor.POSITION_XY,
							false
					);
				}
			}
		}
	}
	/**
	 * Flies the token 0.3 s to 50 right and 60 up of its source button's position, then removes it
	 * from the stage.
	 */
	public void returnTheNumber(final DragAndDrop.Payload payload) {
		PointXY position = new PointXY();
		position.setPointX(getTargetDropByIdentity((Identity)payload.getObject()).getPosition().getPointX()+50);
		position.setPointY(getTargetDropByIdentity((Identity)payload.getObject()).getPosition().getPointY()+60);
		startAnimation(
				payload.getDragActor(),
				position,
				0.3f,
				new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						payload.getDragActor().remove();
					}

				},
				TextButtonAccessor.POSITION_XY,
				false
		);
	}
	/**
	 * Tap-to-place for number and operator buttons, ignored during big-panel mode or when canClick
	 * is false. The new token starts on the source button and animates 0.3 s into its place.
	 */
	public void addClickEventToDropPlace(final TargetDrop targetDrop) {

		final Identity sourceIdentity = targetDrop.getIdentity();
		ClickListener clickListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!bigPanelMode && canClick) {
                    // Scanning up from 0 picks the lowest free place: tokens on 0, 1 and 3 give 2.
                    // A full board makes the tap do nothing.
                    int nearest_hole = getNearestHole(0);
                    if (nearest_hole != -1) {
                        // add new targetDrop on nearest hole
                        TargetDrop sourceTarget = getTargetDropByIdentity(sourceIdentity);
                        String value = sourceTarget.getValue();
                        // if Number disable source
                        if (sourceTarget.getIdentity().getId_str().equals("Number")) {
                            sourceTarget.setSource(null);
                            sourceTarget.getTextButtonTarget().removeListener(sourceTarget.getClickListener());
                            sourceTarget.setClickListener(null);
                        }
                        TargetDrop actorTarget = getTargetDropByIdentity(new Identity(nearest_hole, "DropPlace"));

                        Identity identityTarget = actorTarget.getIdentity();
                        PointXY targetPosition = new PointXY(actorTarget.getTextButtonTarget().getX(), actorTarget.getTextButtonTarget().getY());
                        PointXY startPosition = sourceTarget.getPosition();

                        int index = getIndexListByIdentity(targetDropList, identityTarget, false);
                        targetDropList.add(index, new TargetDrop(identityTarget.getId_int(), "NumberDrop",
                                        GlobalFunc.createTextButton(
                                                value,
                                                (sourceTarget.getIdentity().getId_str().equals("Operator")) ? Styler.styleButtonNumberOperator : sourceTarget.getTextButtonTarget().getStyle(),
                                                startPosition,
                                                new PointXY(Const.width_target_drop, Const.height_target_drop)
                                        )
                        ));
                        targetDropList.get(index).getTextButtonTarget().getLabel().setFontScale(0.5f, 0.5f);
                        targetDropList.get(index).setIdentityRefNumber(sourceTarget.getIdentity());
                        targetDropList.get(index).setOrigin_position(targetPosition);
                        stage.addActor(targetDropList.get(index).getTextButtonTarget());

                        startAnimation(
                                targetDropList.get(index).getTextButtonTarget(),
                                targetPosition,
                                0.3f,
                                null,
                                TextButtonAccessor.POSITION_XY,
                                false
                        );
                        refreshZIndex();

                        refreshCalculationText();
                    }
                    super.clicked(event, x, y);
                }
			}
			
		};
		// Removing the previous listener keeps re-enabling from stacking several click handlers on
		// one button.
		if(targetDrop.getClickListener()!=null) {
			targetDrop.getTextButtonTarget().removeListener(targetDrop.getClickListener());
			targetDrop.setClickListener(null);
		}
		targetDrop.setClickListener(clickListener);
		targetDrop.getTextButtonTarget().addListener(targetDrop.getClickListener());

	}
	/**
	 * Receives the expression text shown in the top panel when it evaluates to answer with all
	 * four numbers.
	 */
	public abstract void questionIsSolved(String text);
	public abstract EventListener getEventListenerPassClick();
	public abstract void buttonMenuClicked();
	public abstract void gameEnd();
	/**
	 * Hook run at the end of every drop; empty here.
	 */
	public void onDropTarget(){}

//################ Custom method =================================
	void clearDropPanel(Boolean withAnimation) {
		for(int i = targetDropList.size()-1;i>=0;i--)
		{
			if(withAnimation) {
				DragAndDrop.Payload payload = new DragAndDrop.Payload();
				payload.setObject(targetDropList.get(i).getIdentityRefNumber());
				payload.setDragActor(targetDropList.get(i).getTextButtonTarget());
				returnTheNumber(payload);
			}
			else
				targetDropList.get(i).getTextButtonTarget().remove();
			TargetDrop.removeList(targetDropList, i, i);
		}
		for(TargetDrop targetDrop: textButtonNumberList){
			addSource(targetDrop);
			addClickEventToDropPlace(targetDrop);
		}

	}
	void nextQuestion() {
		refreshQuestion();
	}
	void refreshQuestion() {
		refreshQuestion(null);
	}
	/**
	 * Clears the board without animation first. From the second question on, copies of the old
	 * numbers slide out while the real buttons, already holding the new values, slide in; the
	 * first question just appears. The top panel is then refreshed and the bar restarted.
	 */
	public void refreshQuestion(QuestionModel custom_question) {
		clearDropPanel(false);
		Boolean useAnimation = false;
		// animation
		if(question!=null) {
			useAnimation = true;
			animationNumberDisappear();
		}
		// generate question
		if(custom_question!=null) {
			question = custom_question;
		}else {
			question = questionGenerator.generateQuestion();
		}
		for(int i=0;i<4;i++)
		{
			// Reads the first four numbers of the question into the buttons by list position 0–3.
			textButtonNumberList.get(i).setValue(String.valueOf(question.getQuestion_number().get(i)));
		}
		if(useAnimation)
			animationNumberAppear();
		refreshCalculationText();
		startSolvingTimerQuestionAnimation();
	}
	/**
	 * Score is not added here but by the tear drops as they land; the "+point" popup appears
	 * beside the score label. The unlock call repeats on every correct answer from the 51st on.
	 */
	public void correctAnswer(int point) {
		GlobalFunc.playSound(Assets.correct_answer);
	
		// set poin						
		startGenerateTearDropScore(point);
		// update label score
		DrawActor pointPlus = new DrawActor(
			new DrawActor.Child(
				"+"+point,
				Assets.font18(),
				Color.GREEN,
				new PointXY(multiplayerMode?
					40:
					(labelScore.getFirstChild().getPosition().getX()+labelScore.getFirstChild().getSize().getX()/2)+10,
					labelScore.getY()+10
				),
				new PointXY(labelScore.getWidth(),labelScore.getHeight())
			).halign(Align.left)
		);
		stage.addActor(pointPlus);
		showAlert(pointPlus, 1);
		// achievement
		Achievement.incrementAchievementQuestionCount(game,1);
		correctAnswerCount+=1;
		if(correctAnswerCount>50) {
			Achievement.unlockAchievementUnstoppable(game);
		}
	}
	/**
	 * Splits the points into drops of poin_per_teardrop: 72 with 20 per drop gives ceil(3.6)=4
	 * drops. Each starts at a random spot on a number button, cycling through the four, and flies
	 * to the score label over 1–2 s.
	 */
	void startGenerateTearDropScore(final double poin) {
		final int tearCount = (int) Math.ceil(poin/poin_per_teardrop);
		for(int i=0;i<tearCount;i++) {
			final int index = i;
			PointXY tearPosition = new PointXY(
				(textButtonNumberList.get(index%4).getPosition().getPointX()+(float)(Math.random()*textButtonNumberList.get(index%4).getTextButtonTarget().getWidth())),
				(textButtonNumberList.get(index%4).getPosition().getPointY()+(float)(Math.random()*textButtonNumberList.get(index%4).getTextButtonTarget().getHeight()))
			);
			PointXY tearSize = new PointXY(30,30);
			DrawActor.Child child = new DrawActor.Child(
					Assets.score_drop,
					tearPosition,
					tearSize
			);
			final DrawActor tearDrop = new DrawActor(child);
			stage.addActor(tearDrop);
			final PointXY position = new PointXY(
					(multiplayerMode?
						40:
						(labelScore.getFirstChild().getPosition().getX()+labelScore.getFirstChild().getSize().getX()/2)),
					labelScore.getFirstChild().getPosition().getY()+labelScore.getFirstChild().getSize().getY()/2
			);
			Timeline.createSequence()
				.beginParallel()
				.push(
					Tween.to(
						tearDrop.getChildActorList().get(0),
						DrawActorAccessor.POSITION_XY,
						1+(float)Math.random()
					)
					.target(
						position.getX(),
						position.getY()
					).ease(Back.IN)
				)
				.end()
				.setCallback(new TweenCallback() {					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						GlobalFunc.playSound(Assets.ding);
						tearDrop.remove();
						// Drop landings add 20, except the highest-index drop, which adds the
						// remainder when there is one: 72 gives 20+20+20+12=72. Durations are
						// random, so that drop need not land last.
						if(index==tearCount-1&&(poin%poin_per_teardrop!=0)) {
							score = (int)(score + poin%poin_per_teardrop);
						}else {
							score = (int)(score + poin_per_teardrop);
						}
						
						// Rolls the label text up to the new score over 0.6 s, then pulses its
						// scale to 1.2 and back to 1.
						startAnimation(
							labelScore.getFirstChild().getLabel(),
							score,
							0.6f,
							null,
							LabelAccessor.TEXT,
							false
						);
						startAnimation(
							labelScore.getFirstChild().getLabel(),
							new PointXY(1.2f,1.2f),
							0.2f,
							new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									startAnimation(
										labelScore.getFirstChild().getLabel(),
										new PointXY(1,1),
										0.3f,
										null,
										LabelAccessor.SCALE,
										false
									);
								}
							},
							LabelAccessor.SCALE,
							false
						);
					}
				})
				.start(manager);
		}
		
	}
	void wrongAnswer() {
		// set time
		updateTimer(-sec_min_wrong);	
	}
	/**
	 * Shows "+10 s" in green or "-2 s" in red beside the timer and shifts the match counter. The
	 * label is clamped at zero, though the counter may go negative: 1 second left with -2 stores
	 * -1 and shows zero, and the next timer run sees a counter at or below zero and ends the
	 * match.
	 */
	void updateTimer(int updateCounter) {
		//set Timer
		DrawActor timerUpdate = 
		new DrawActor(
			new DrawActor.Child(
				((updateCounter>0)?"+":"")+updateCounter+" s",
				Assets.font18(),
				updateCounter>0?Color.GREEN:Color.RED,
				new PointXY(labelTimer.getX()+20, labelTimer.getY()+10),
				new PointXY(labelTimer.getWidth(),labelTimer.getHeight())
			)
		);
		stage.addActor(timerUpdate);
		showAlert(timerUpdate, 1);
		int sec_left=0;
		if(myTimer!=null) {
			myTimer.setCurrent_counter(myTimer.getCurrent_counter()+updateCounter);
			sec_left = myTimer.getCurrent_counter();
		}
		if(sec_left<=0)
			sec_left = 0;
		labelTimer.getFirstChild().setText(GlobalFunc.secToTimeString(sec_left));
	}

	/**
	 * Only with the panel-animation setting on: blocks hover previews, restacks, and over 0.5 s
	 * raises the panel by 155 while growing it, laying every place, shadow and token out as a 4×4
	 * grid with full-size labels. Hover previews resume when the timeline completes; bigPanelMode
	 * is set at once.
	 */
	void startAnimationPanel() {
		if(Settings.currentSettings.isPanelAnimation()) {
			GlobalFunc.playSound(Assets.swing1);
			allowAnimationDrag = false;
			refreshZIndex();
			float timeAnimation = 0.5f;
			float target_y = panelBottom.getChildActorList().get(0).getPosition().getPointY()-175+20;
			Timeline animationTimeline =
			Timeline.createSequence()
					.beginParallel()
					.push(// position y
							Tween.to(panelBottom.getChildActorList().get(0), DrawActorAccessor.POSITION_Y, timeAnimation)
									.target(target_y)
					)
					.push(// height
							Tween.to(panelBottom.getChildActorList().get(0), DrawActorAccessor.HEIGHT, timeAnimation)
									.target(panelBottom.getChildActorList().get(0).getSize().getPointY() + Const.height_panel_increase)
					);

			// target drop shadow
			for (TargetDrop targetDrop : targetDropPlaceListShadow) {
				pushTimelineTargetDrop(
						animationTimeline,
						targetDrop,
						timeAnimation,
						target_y
				);
			}
			for (TargetDrop targetDrop : targetDropPlaceList) {
				pushTimelineTargetDrop(
						animationTimeline,
						targetDrop,
						timeAnimation,
						target_y
				);

			}

			for (TargetDrop targetDrop : targetDropList) {
				pushTimelineTargetDrop(
						animationTimeline,
						targetDrop,
						timeAnimation,
						target_y
				);
			}

			animationTimeline
					.end()
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							allowAnimationDrag = true;
						}
					})
					.start(manager);
			bigPanelMode = true;
		}
	}
	/**
	 * Grid cell from id: row ceil((id+1)/4) counted from the top, column id%4. Example: id 5 gives
	 * row 2, column 1; the four columns with three 5-wide gaps are centred on screen_width.
	 */
	void pushTimelineTargetDrop(Timeline animationTimeline, TargetDrop targetDrop, float timeAnimation, float target_y) {
		float target_height = targetDrop.getTextButtonTarget().getHeight()+Const.height_target_drop_increase;
		float target_width = targetDrop.getTextButtonTarget().getHeight()+Const.width_target_drop_increase;

		int row = (int) Math.ceil((double)(targetDrop.getId()+1)/4);
		int column = targetDrop.getId()%4;

		float targetX = (Const.screen_width-4*target_width-15)/2+(column)*target_width+(column)*5;
		float targetY = (4-row)*target_height+target_y+(4-row+1)*5+7.5f;

		animationTimeline
				.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.HEIGHT, timeAnimation)
								.target(target_height)
				);
		animationTimeline
				.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.WIDTH, timeAnimation)
								.target(target_width)
				);
		animationTimeline
				.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.POSITION_XY, timeAnimation)
								.target(
										targetX,
										targetY
								)
				);
		animationTimeline
				.push(
						Tween.to(targetDrop.getTextButtonTarget().getLabel(), LabelAccessor.SCALE, timeAnimation)
								.target(1f, 1f)
				);
	}
	/**
	 * Runs whether or not the panel animation setting is on, returning the panel and every place,
	 * token and shadow over 0.5 s to default size and origin, tokens back to half-scale labels.
	 * bigPanelMode clears only when this finishes.
	 */
	void returnAnimationPanel() {
		GlobalFunc.playSound(Assets.swing2);
			float timeAnimation = 0.5f;
			float target_y = addPositionY + Const.row_y3;
			Timeline animationTimeline = 
			Timeline.createSequence()
			.beginParallel()
			.push(// position y
				Tween.to(panelBottom.getChildActorList().get(0), DrawActorAccessor.POSITION_Y, timeAnimation)
				.target(
					target_y
				)
			)
			.push(// height
				Tween.to(panelBottom.getChildActorList().get(0), DrawActorAccessor.HEIGHT, timeAnimation)
				.target(
					Const.height_panel_bottom
				)
			)
			;
			for(TargetDrop targetDrop:targetDropPlaceList)
			{
				float target_height = Const.height_target_drop;
				float target_width = Const.width_target_drop;
				PointXY position = new PointXY(targetDrop.getOrigin_position().getPointX(), targetDrop.getOrigin_position().getPointY());
				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.HEIGHT, timeAnimation)
					.target(target_height)
				);
				
				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.WIDTH, timeAnimation)
					.target(target_width)
				);
				
				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.POSITION_XY, timeAnimation)
					.target(
						position.getPointX(), 
						position.getPointY()
					)
				);
			}
			for(TargetDrop targetDrop:targetDropList)
			{
				float target_height = Const.height_target_drop;
				float target_width = Const.width_target_drop;
				PointXY position = new PointXY(
						targetDrop.getOrigin_position().getPointX(),
						targetDrop.getOrigin_position().getPointY()
				);

				animationTimeline
					.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.HEIGHT, timeAnimation)
						.target(target_height)
					);

				animationTimeline
					.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.WIDTH, timeAnimation)
						.target(target_width)
					);

				animationTimeline
					.push(
						Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.POSITION_XY, timeAnimation)
						.target(
							position.getPointX(),
							position.getPointY()
						)
					);

				animationTimeline
					.push(
						Tween.to(targetDrop.getTextButtonTarget().getLabel(), LabelAccessor.SCALE, timeAnimation)
						.target(0.5f, 0.5f)
					);

			}
			for(TargetDrop targetDrop:targetDropPlaceListShadow)
			{
				float target_height = Const.height_target_drop;
				float target_width = Const.width_target_drop;
				PointXY position = new PointXY(targetDrop.getOrigin_position().getPointX(),targetDrop.getOrigin_position().getPointY());

				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.HEIGHT, timeAnimation)
					.target(target_height)
				);
				
				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.WIDTH, timeAnimation)
					.target(target_width)
				);
				
				animationTimeline
				.push(
					Tween.to(targetDrop.getTextButtonTarget(), TextButtonAccessor.POSITION_XY, timeAnimation)
					.target(
						position.getPointX(), 
						position.getPointY()
					)
				);
			}
			animationTimeline.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					bigPanelMode = false;
				}
			});
			animationTimeline.end()
			.start(manager);
	}
	/**
	 * Hides the real number buttons and slides look-alike copies, still showing the old values, to
	 * x=-100 over 0.3 s; the copies are removed when done.
	 */
	void animationNumberDisappear() {
		Timeline animationTimeline =
		Timeline.createSequence()
		.beginParallel();
		btn_temp_list = new ArrayList<TextButton>();
		for(int i=0;i<4;i++)
		{
			// create TextButton Actor For Animation
			textButtonNumberList.get(i).getTextButtonTarget().setVisible(false);
			TextButton btn = GlobalFunc.createTextButton(
					textButtonNumberList.get(i).getValue(),
					textButtonNumberList.get(i).getTextButtonTarget().getStyle(),
					textButtonNumberList.get(i).getPosition(),
					new PointXY(textButtonNumberList.get(i).getTextButtonTarget().getWidth(),textButtonNumberList.get(i).getTextButtonTarget().getHeight())
			);
			btn_temp_list.add(btn);
			stage.addActor(btn);
			btn.setZIndex(textButtonNumberList.get(i).getTextButtonTarget().getZIndex());
			// animation
			animationTimeline
			.push(
				Tween.to(btn, TextButtonAccessor.POSITION_X, 0.3f)
				.target(-100)
			);
		}
		// delete button temps
		animationTimeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				for (TextButton btn_temp : btn_temp_list) {
					btn_temp.remove();
				}
			}
		});		
		animationTimeline
		.end()
		.start(manager);
		
		
	}
	/**
	 * Parks each number button at x=580, kills any tween still running on it, snaps size and y to
	 * their stored values, then slides x back to its origin over 0.3 s.
	 */
	void animationNumberAppear() {
		Timeline animationTimeline =
		Timeline.createSequence()
			.beginParallel();
		for(int i=0;i<4;i++) {
			float default_x = textButtonNumberList.get(i).getOrigin_position().getX();
			
			// set default position x
			textButtonNumberList.get(i).getTextButtonTarget().setX(580);
			textButtonNumberList.get(i).getTextButtonTarget().setVisible(true);
			
			manager.killTarget(textButtonNumberList.get(i).getTextButtonTarget());
			
			animationTimeline.push(
				Tween.set(textButtonNumberList.get(i).getTextButtonTarget(),TextButtonAccessor.WIDTH)
				.target(textButtonNumberList.get(i).getOri_size().getX())
			);
			animationTimeline.push(
				Tween.set(textButtonNumberList.get(i).getTextButtonTarget(),TextButtonAccessor.HEIGHT)
				.target(textButtonNumberList.get(i).getOri_size().getY())
			);
			// posY
			animationTimeline.push(
				Tween.set(textButtonNumberList.get(i).getTextButtonTarget(),TextButtonAccessor.POSITION_Y)
				.target(textButtonNumberList.get(i).getOri_position().getY())
			);
			// posX
			animationTimeline.push(
				Tween.to(textButtonNumberList.get(i).getTextButtonTarget(),TextButtonAccessor.POSITION_X,0.3f)
				.target(default_x)
			);
		
		}
		animationTimeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				isAnimating = false;
			}
		});
		animationTimeline.end();
		isAnimating = true;
		animationTimeline
		.start(manager);
	}
	
	
	
	/**
	 * Remaining bar fraction times poin_bonus_solving_time_max: a half-empty bar gives 150/2=75
	 * points.
	 */
	public int getBonusPoinSolvingTime() {
		return (int) (solvingQuestionActor.getSecondChild().getSize().getPointX()*poin_bonus_solving_time_max/Const.width_bar);
	}
	/**
	 * poin_bonus_pass_time_max scaled by solvingTime over timeSolving: 12 of 30 seconds gives
	 * 75·12/30=30.
	 */
	public int getBonusPoinPassTime(float solvingTime) {
		return (int) (poin_bonus_pass_time_max*solvingTime/timeSolving);
	}
	/**
	 * Converts the remaining bar width to seconds left on the question, not seconds spent: a
	 * half-empty bar with timeSolving 30 gives 15.
	 */
	public float getSolvingTime(){
		return solvingQuestionActor.getSecondChild().getSize().getX()*timeSolving/Const.width_bar;
	}
	@Override
	public void onBackButtonPressed() {
		if(dialogBackMenu!=null)
		if(dialogBackMenu.getParent()!=null) {
			dialogBackMenu.remove();
		}else {
			buttonMenuClicked();	
		}
		else {
			buttonMenuClicked();	
		}
	}
	/**
	 * If the given actor is on stage, its stacking index is saved and it is removed. A missing
	 * texture falls back to the default picture. The point is shifted 4 and the size shrunk by 8
	 * so a white backing and the picture sit inside the frame, and both take the saved index when
	 * there is one.
	 */
	public void drawProfilePicture(DrawActor profile_picture, TextureRegion texture, PointXY position) {
		int z_index = -1;
		if(profile_picture!=null)
			if(profile_picture.getParent()!=null) {
				z_index = profile_picture.getZIndex();
				profile_picture.remove();
			}
		DrawActor bg_pp;
		texture = (texture!=null)?texture:Assets.default_picture;
		PointXY size = Const.picture_size.copy();
		// position
		position.setPointX(position.getPointX()+4);
		position.setPointY(position.getPointY()+4);
		// size
		size.setPointX(size.getPointX()-8);
		size.setPointY(size.getPointY()-8);

		bg_pp = new DrawActor(new DrawActor.Child(Assets.bg_picture_white, position, size));
		profile_picture = new DrawActor(new DrawActor.Child(texture, position, size));
		stage.addActor(bg_pp);
		stage.addActor(profile_picture);
		if(z_index!=-1){
			bg_pp.setZIndex(z_index);
			profile_picture.setZIndex(z_index+1);
		}
	}
}
