/*
 * Draws a list of layered pieces as one scene2d actor and animates that actor as a pressable
 * button. Each piece can be a texture, a texture region or a nine-patch, and any piece may carry a
 * wrapped text label. Each Child keeps its live position and size, plus copies of them taken at
 * construction. draw reads the live values. The touch listener tweens those live values through
 * DrawActorAccessor and LabelAccessor, toward a 90% shrink on press and back to the stored copies
 * on release. The tweens advance only while the TweenManager passed to giveOnTouchAnimation is
 * updated. The child list must be set, through init or a list constructor, before draw runs,
 * because draw iterates it.
 */
package com.raldania.math24pvp.model;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;

import java.util.ArrayList;
import java.util.List;

public class DrawActor extends Actor {
	List<Child> childActorList;
	/**
	 * Checked in draw: when false, no child image or label is painted.
	 */
	Boolean visible = true;
	/**
	 * Gates the press and release animations in the touch listener; the click sound in clicked
	 * plays regardless.
	 */
	Boolean onClickAvailable = true;
	/**
	 * Set only by an animated press, so a release animates back only after a press that actually
	 * shrank the pieces.
	 */
	Boolean buttonDown = false;

	public DrawActor() {
		super();
	}

	/**
	 * Wraps the single child in a new list so it goes through the same bounds computation as the
	 * list constructor.
	 */
	public DrawActor(Child childActor) {
		List<Child> childActorList = new ArrayList<>();
		childActorList.add(childActor);
		init(childActorList);
	}

	public DrawActor(List<Child> childActorList) {
		init(childActorList);
	}

	/**
	 * Scratch label coordinates, overwritten for each child on every draw.
	 */
	float fontX, fontY;

	/**
	 * Sets the actor bounds from the children. x and y are the smallest child x and y, while width
	 * and height are the largest child width and height, not the span covering all children.
	 * Example: children at (10,20) sized 100x40 and at (30,5) sized 60x80 give bounds
	 * (10,5,100,80). An empty list leaves the position at Float.MAX_VALUE and the size at
	 * Float.MIN_VALUE.
	 */
	public void init(List<Child> childActorList) {
		this.childActorList = childActorList;

		float bounds_posX_min = Float.MAX_VALUE;
		float bounds_posY_min = Float.MAX_VALUE;
		// Float.MIN_VALUE is the smallest positive float, so any child with a positive size
		// replaces it.
		float bounds_sizeW = Float.MIN_VALUE;
		float bounds_sizeH = Float.MIN_VALUE;
		for (Child child : childActorList) {
			if (bounds_posX_min > child.getPosition().getPointX()) {
				bounds_posX_min = child.getPosition().getPointX();
			}
			if (bounds_posY_min > child.getPosition().getPointY()) {
				bounds_posY_min = child.getPosition().getPointY();
			}
			if (bounds_sizeW < child.getSize().getPointX()) {
				bounds_sizeW = child.getSize().getPointX();
			}
			if (bounds_sizeH < child.getSize().getPointY()) {
				bounds_sizeH = child.getSize().getPointY();
			}
		}
		setBounds(bounds_posX_min, bounds_posY_min, bounds_sizeW, bounds_sizeH);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (visible) {
			for (Child child : childActorList) {
				batch.setColor(batch.getColor().r, batch.getColor().g,
						batch.getColor().b, child.getAlpha());
				// A child whose type matches none of these cases, such as PIXMAP or a text-only
				// child with type 0, paints no image; only its label, if any, is drawn.
				switch (child.getDrawTypes()) {
					case DrawTypes.TEXTURE:
						batch.draw(child.getTexture(), child.getPosition()
										.getPointX(), child.getPosition().getPointY(),
								child.getSize().getPointX(), child.getSize().getPointY()
						);
						break;
					case DrawTypes.TEXTURE_REGION:
						batch.draw(child.getTextureRegion(), child.getPosition()
										.getPointX(), child.getPosition().getPointY(),
								child.getSize().getPointX(), child.getSize().getPointY()
						);
						break;
					case DrawTypes.NINE_PATCH:
						child.getNinePatch().draw(batch, child.getPosition()
										.getPointX(), child.getPosition().getPointY(),
								child.getSize().getPointX(), child.getSize().getPointY()
						);
						break;
				}
				// The label sits 5 units in from the child's left edge and is centred vertically
				// using the measured labelHeight. With Align.top it sits 10 units below the top
				// edge instead. Example: a child at y 100, 60 high, with a label 20 high gives
				// fontY 120 when centred and 130 at the top. The label is drawn with parent alpha
				// 1, so only the child's alpha fades it.
				if (child.label != null) {
					child.label.getColor().a = child.getAlpha();
					fontX = child.getPosition().getPointX() + 5;
					fontY = child.getPosition().getPointY() + (child.getSize().getPointY() - child.getLabelHeight()) / 2;
					if (child.getValign() == Align.top) {
						fontY = child.getPosition().getPointY() + child.getSize().getPointY() - child.getLabelHeight() - 10;
					}
					child.label.setPosition(fontX, fontY);
					child.label.draw(batch, 1);
				}

			}
		}

		super.draw(batch, parentAlpha);
	}

	/**
	 * Adds a ClickListener that shrinks on press, restores on release and plays a sound on click,
	 * then returns this so the call can be chained after construction.
	 */
	public DrawActor giveOnTouchAnimation(final TweenManager manager) {
		this.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
									 int pointer, int button) {
				// Each child shrinks to 90% about its centre. The offset is 5% of its current
				// size, measured from the stored original position. Example: an original position
				// of (100,200) with size 80x40 targets (104,202) at 72x36. Because the target size
				// is taken from the current size, pressing again mid-animation shrinks from the
				// already shrunk size. Every tween lasts 0.3 s with Back.INOUT easing.
				if (onClickAvailable) {
					buttonDown = true;
					DrawActor actor = (DrawActor) event.getTarget();

					Timeline animationTimeline = Timeline.createSequence();

					for (Child child : actor.getChildActorList()) {
						float target_width = child.getSize().getPointX() * 0.9f;
						float target_height = child.getSize().getPointY() * 0.9f;
						float target_x = child.getOri_position().getPointX()
								+ child.getSize().getPointX() * 0.05f;
						float target_y = child.getOri_position().getPointY()
								+ child.getSize().getPointY() * 0.05f;
						animationTimeline.beginParallel()
								.push(Tween.to(child, DrawActorAccessor.POSITION_XY,
										0.3f).target(target_x, target_y)
										.ease(Back.INOUT))
								.push(Tween.to(child, DrawActorAccessor.WIDTH, 0.3f)
										.target(target_width).ease(Back.INOUT))
								.push(Tween.to(child, DrawActorAccessor.HEIGHT,
										0.3f).target(target_height).ease(
										Back.INOUT));
						if (child.getLabel() != null) {
							animationTimeline.push(Tween.to(child.getLabel(),
									LabelAccessor.SCALE, 0.3f).target(0.9f,
									0.9f).ease(Back.INOUT));
						}
					}
					animationTimeline.start(manager);
				}
				// Returning ClickListener's result keeps it tracking this pointer, which the later
				// touchUp and clicked callbacks depend on.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {

				// Restores every child to its stored original position and size, and its label to
				// scale 1, using the same 0.3 s Back.INOUT tweens as the press.
				if (onClickAvailable && buttonDown) {
					buttonDown = false;
					DrawActor actor = (DrawActor) event.getTarget();

					Timeline animationTimeline = Timeline.createSequence();

					for (Child child : actor.getChildActorList()) {
						animationTimeline.beginParallel()
								.push(Tween.to(child, DrawActorAccessor.POSITION_XY,
										0.3f).target(
										child.getOri_position().getPointX(),
										child.getOri_position().getPointY())
										.ease(Back.INOUT))
								.push(Tween.to(child, DrawActorAccessor.WIDTH, 0.3f)
										.target(
												child.getOri_size()
														.getPointX())
										.ease(Back.INOUT))
								.push(Tween.to(child, DrawActorAccessor.HEIGHT,
										0.3f).target(
										child.getOri_size().getPointY()).ease(
										Back.INOUT));
						if (child.getLabel() != null) {
							animationTimeline.push(Tween.to(child.getLabel(),
									LabelAccessor.SCALE, 0.3f).target(1f, 1f)
									.ease(Back.INOUT));
						}
					}
					animationTimeline.start(manager);
				}

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Plays the click sound after ClickListener's own handling, which runs only when
				// the release completes a click.
				super.clicked(event, x, y);
				GlobalFunc.playSound(Assets.click);
			}

		});
		return this;
	}

	public List<Child> getChildActorList() {
		return childActorList;
	}

	public void setChildActorList(List<Child> childActorList) {
		this.childActorList = childActorList;
	}

	/**
	 * Needs at least one child; List.get throws IndexOutOfBoundsException otherwise.
	 */
	public Child getFirstChild() {
		return getChildActorList().get(0);
	}

	/**
	 * Needs at least two children.
	 */
	public Child getSecondChild() {
		return getChildActorList().get(1);
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean getOnClickAvailable() {
		return onClickAvailable;
	}

	public void setOnClickAvailable(Boolean onClickAvailable) {
		this.onClickAvailable = onClickAvailable;
	}

	/**
	 * Placement choices for the anchored Child constructor; any value other than START or END
	 * centres the child.
	 */
	public static class AnchorTypes {
		public final static byte START = 1;
		public final static byte CENTER = 2;
		public final static byte END = 3;
	}

	/**
	 * Selects the painting branch in draw; a child built from text alone keeps type 0 and matches
	 * none of these.
	 */
	public static class DrawTypes {
		public final static byte TEXTURE = 1;
		public final static byte TEXTURE_REGION = 2;
		public final static byte NINE_PATCH = 3;
		public final static byte PIXMAP = 4;
	}

	/**
	 * One layer of a DrawActor. position and size hold the caller's own objects, so later changes
	 * the caller makes to them show up in draw. ori_position and ori_size are taken with copy() at
	 * construction and serve as the rest state the release animation returns to.
	 */
	public static class Child {

		Label label;
		String text = "";
		float alpha = 1.0f;

		/**
		 * draw changes placement only for Align.top and treats every other value as centred.
		 * halign is applied to the label's text alignment.
		 */
		int valign = Align.center;
		int halign = Align.center;
		String counterTextLeft = "";
		float labelWidth, labelHeight;
		int counter;
		String counterTextRight = "";
		Texture texture;
		PointXY ori_position;
		PointXY position;
		PointXY ori_size;
		PointXY size;
		byte drawTypes;
		NinePatch ninePatch;
		TextureRegion textureRegion;
		BitmapFont font;
		Color color;

		public Child(Texture _texture, PointXY position, PointXY size) {
			super();
			this.texture = _texture;
			this.ori_position = position.copy();
			this.position = position;
			this.ori_size = size.copy();
			this.size = size;
			drawTypes = DrawTypes.TEXTURE;
		}

		public Child(NinePatch ninePatch, PointXY position, PointXY size) {
			super();
			this.ninePatch = ninePatch;
			this.ori_position = position.copy();
			this.position = position;
			this.ori_size = size.copy();
			this.size = size;
			drawTypes = DrawTypes.NINE_PATCH;
		}

		public Child(TextureRegion texture_, PointXY position, PointXY size) {
			super();
			this.textureRegion = texture_;
			this.ori_position = position.copy();
			this.position = position;
			this.ori_size = size.copy();
			this.size = size;
			drawTypes = DrawTypes.TEXTURE_REGION;
		}

		/**
		 * Places a texture region inside an anchor rectangle on each axis. START aligns it with
		 * the anchor's start, END with the anchor's far edge, and anything else centres it.
		 * Example: an anchor at x 0, 200 wide, with a child 50 wide gives x 0 for START, 150 for
		 * END and 75 for CENTER.
		 */
		public Child(final TextureRegion texture_, final PointXY size,
					 PointXY anchorPosition, PointXY anchorSize, final int anchorTypesX,
					 final int anchorTypesY) {
			super();
			this.textureRegion = texture_;
			this.size = size;
			float posX = 0;
			float posY = 0;
			if (anchorTypesX == AnchorTypes.START) {
				posX = anchorPosition.getPointX();
			} else if (anchorTypesX == AnchorTypes.END) {
				posX = anchorPosition.getX() + anchorSize.getX()
						- size.getPointX();
			} else {
				posX = anchorPosition.getX()
						+ ((anchorSize.getX() - size.getPointX()) / 2);
			}

			if (anchorTypesY == AnchorTypes.START) {
				posY = anchorPosition.getPointY();
			} else if (anchorTypesY == AnchorTypes.END) {
				posY = anchorPosition.getY() + anchorSize.getY()
						- size.getPointY();
			} else {
				posY = anchorPosition.getY()
						+ ((anchorSize.getY() - size.getPointY()) / 2);
			}
			// Unlike the other constructors, the position here is a new object, so it is not
			// shared with the caller.
			this.position = new PointXY(posX, posY);
			this.ori_position = position.copy();
			this.ori_size = size.copy();
			drawTypes = DrawTypes.TEXTURE_REGION;
		}

		/**
		 * A text-only child: drawTypes stays 0, so draw paints only the label. The label is
		 * created by setText, so a label exists before draw and layout run.
		 */
		public Child(String text_, BitmapFont font, Color color,
					 PointXY position, PointXY size) {
			super();
			this.text = text_;
			this.font = font;
			this.ori_position = position.copy();
			this.position = position;
			this.ori_size = size.copy();
			this.size = size;
			this.color = color;
			setText(font, text);
		}

		/**
		 * Uses the nine-patch looked up in the skin under the given name.
		 */
		public Child(Skin skin, String skin_name, PointXY position, PointXY size) {
			this(skin.getPatch(skin_name), position, size);
		}

		public NinePatch getNinePatch() {
			return ninePatch;
		}

		public void setNinePatch(NinePatch ninePatch) {
			this.ninePatch = ninePatch;
		}

		public Texture getTexture() {
			return texture;
		}

		public void setTexture(Texture texture) {
			this.texture = texture;
		}

		public PointXY getPosition() {
			return position;
		}

		public void setPosition(PointXY position) {
			this.position = position;
		}

		public PointXY getSize() {
			return size;
		}

		public void setSize(PointXY size) {
			this.size = size;
		}

		public BitmapFont getFont() {
			return font;
		}

		public void setFont(BitmapFont font) {
			this.font = font;
		}

		public String getText() {
			return text;
		}

		/**
		 * Requires an existing label, created by a text constructor or setText(font, text);
		 * otherwise getLabel() returns null here.
		 */
		public void setText(String text) {
			getLabel().setText(text);
			this.text = text;
			refreshLayoutLabel();
		}

		public TextureRegion getTextureRegion() {
			return textureRegion;
		}

		public void setTextureRegion(TextureRegion textureRegion) {
			this.textureRegion = textureRegion;
		}

		public PointXY getOri_position() {
			return ori_position;
		}

		public void setOri_position(PointXY ori_position) {
			this.ori_position = ori_position;
		}

		public PointXY getOri_size() {
			return ori_size;
		}

		public void setOri_size(PointXY ori_size) {
			this.ori_size = ori_size;
		}

		public void setText(BitmapFont font, String text) {
			setText(font, text, color);
		}

		/**
		 * The first call builds the label from this font and colour, with halign alignment and
		 * wrapping on. Later calls only change its text, so a different font or colour passed here
		 * does not restyle an existing label. Layout is always recomputed afterwards so
		 * labelHeight matches the new text.
		 */
		public void setText(BitmapFont font, String text, Color color) {
			this.font = font;
			this.text = text;
			if (label == null) {
				label = new Label(text, new Label.LabelStyle(getFont(), color));
				label.setAlignment(halign);
				label.setWrap(true);
			} else {
				getLabel().setText(text);
			}
			refreshLayoutLabel();
		}

		/**
		 * Measures the text wrapped at the child width minus 10, matching the 5-unit inset on each
		 * side in draw. Example: a child 120 wide wraps at 110. The measured height drives
		 * vertical placement in draw, and the label is given one extra unit of height. Because it
		 * reads the current size, it must be called again after the size changes for the text to
		 * rewrap.
		 */
		public void refreshLayoutLabel() {
			if (getLabel() != null) {
				GlyphLayout layoutLabel = new GlyphLayout(getFont(),
						getLabel().getText(), getColor(),
						getSize().getX() - 10, Align.center, true);
				setLabelWidth(layoutLabel.width);
				setLabelHeight(layoutLabel.height);
				getLabel().setWidth(getSize().getPointX() - 10);
				getLabel().setHeight(getLabelHeight() + 1);
			}
		}

		public Child setTextChild(BitmapFont font, String text) {
			setText(font, text);
			return this;
		}

		/**
		 * Falls back from this child's colour, to the font's colour, to Assets.fontColor.
		 */
		public Color getColor() {
			return color != null ? color : (getFont() != null ? getFont()
					.getColor() : Assets.fontColor);
		}

		/**
		 * Requires an existing label.
		 */
		public void setColor(Color color) {
			this.color = color;
			label.setColor(color);
		}

		public Child setColorChild(Color color) {
			setColor(color);
			return this;
		}

		public Child setPositionChild(PointXY pointXY) {
			setPosition(pointXY);
			return this;
		}

		public Label getLabel() {
			return label;
		}

		public void setLabel(Label label) {
			this.label = label;
		}

		public int getValign() {
			return valign;
		}

		public void setValign(int valign) {
			this.valign = valign;
		}

		public int getHalign() {
			return halign;
		}

		public void setHalign(int halign) {
			halign(halign);
		}

		/**
		 * Also updates an existing label; otherwise the value is applied when setText creates the
		 * label.
		 */
		public Child halign(int halign) {
			this.halign = halign;
			if (label != null) {
				getLabel().setAlignment(halign);
			}
			return this;
		}

		public float getAlpha() {
			return alpha;
		}

		/**
		 * Read by draw as the batch alpha for the image and as the label's colour alpha.
		 */
		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}

		public float getLabelWidth() {
			return labelWidth;
		}

		public void setLabelWidth(float labelWidth) {
			this.labelWidth = labelWidth;
		}

		public float getLabelHeight() {
			return labelHeight;
		}

		public void setLabelHeight(float labelHeight) {
			this.labelHeight = labelHeight;
		}

		public String getCounterTextLeft() {
			return counterTextLeft;
		}

		public void setCounterTextLeft(String counterTextLeft) {
			this.counterTextLeft = counterTextLeft;
		}

		public int getCounter() {
			return counter;
		}

		public void setCounter(int counter) {
			this.counter = counter;
		}

		public String getCounterTextRight() {
			return counterTextRight;
		}

		public void setCounterTextRight(String counterTextRight) {
			this.counterTextRight = counterTextRight;
		}

		public byte getDrawTypes() {
			return drawTypes;
		}

		public void setDrawTypes(byte drawTypes) {
			this.drawTypes = drawTypes;
		}
	}

}
