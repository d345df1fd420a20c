/*
 * Builds a modal dialog as a scene2d group: a full-screen shadow, a background box that grows from
 * 80% to full size, a title strip along the box's top edge and optional content text. Callers and
 * subclasses then place extra rows with addContentRow, which spreads actors across the box width
 * by integer weights and offsets them down from the top. addButton lays out every button again,
 * spaced evenly along the bottom edge. Both read the box's first child for geometry, and the
 * constructor starts the opening animation on the given tween manager.
 */
package com.raldania.math24pvp.component;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;

import java.util.ArrayList;
import java.util.List;

public class MyDialog extends Group {
    /**
     * Read each time the shadow is clicked, so changing it after construction takes effect. It is
     * unboxed there, so it must not be null.
     */
    Boolean closeOnClickOut;

    TweenManager manager;

    DrawActor shadow_bg;
    DrawActor box;
    DrawActor title;
    DrawActor content;
    List<DrawActor> buttonList = new ArrayList<>();
    /**
     * Full target size of the box. Its background starts at 80% of this and is tweened up to it.
     */
    float box_width;
    float box_height;

    public MyDialog(String title_caption, String content, TweenManager manager) {
        this(title_caption, content, manager, true);
    }

    public MyDialog(String title_caption, String content, TweenManager manager, Boolean closeOnClickOut) {
        // Width and height both come from the content text through GlobalFunc.getSizeDialog, so
        // the dialog is sized from the message.
        this(title_caption, content, GlobalFunc.getSizeDialog(content).getX(), GlobalFunc.getSizeDialog(content).getY(), manager, closeOnClickOut);
    }

    public MyDialog(String title_caption, String content, float width, float height, TweenManager manager) {
        this(title_caption, content, width, height, manager, true);
    }

    public MyDialog(String title_caption, String content, float width, float height, TweenManager _manager, Boolean _closeOnClickOut) {
        manager = _manager;
        closeOnClickOut = _closeOnClickOut;
        box_width = width;
        box_height = height;

        // The background starts at 80% size centred on the same point, so animationDialogShow can
        // grow it outward evenly.
        float min_width = width * 0.8f;
        float min_height = height * 0.8f;
        shadow_bg = new DrawActor(new DrawActor.Child(Assets.shadow_bg, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
        box = new DrawActor(new DrawActor.Child(Assets.bg_dialog, new PointXY((Const.screen_width - box_width) / 2, (Const.screen_height - box_height) / 2), new PointXY(box_width, box_height)));
        box.getChildActorList().get(0).setPosition(new PointXY((Const.screen_width - min_width) / 2, (Const.screen_height - min_height) / 2));
        box.getChildActorList().get(0).setSize(new PointXY(min_width, min_height));

        float title_height = 60;
        List<DrawActor.Child> childTitleList = new ArrayList<>();
        // The title strip sits inside the box at its top: y is the box top minus the 60-unit title
        // height. For a 720-high screen and a 400-high box, the top is 560 and the strip starts at
        // 500.
        childTitleList.add(new DrawActor.Child(Assets.bg_title, new PointXY((Const.screen_width - box_width) / 2, (Const.screen_height + box_height) / 2 - title_height), new PointXY(box_width, title_height)));
        childTitleList.add(new DrawActor.Child(title_caption, Assets.font32(), Assets.fontColor, new PointXY((Const.screen_width - box_width) / 2, (Const.screen_height + box_height) / 2 - title_height), new PointXY(box_width, title_height)));
        title = new DrawActor(childTitleList);
        title.getChildActorList().get(0).setValign(Align.top);


        float content_space = 15;
        // Null or empty text skips the content actor and leaves this.content null, which the add
        // step below checks.
        if (content!=null && !content.equals("")) {
            // The text area starts 65 above the box bottom and stops 15 below the title, so for a
            // 400-high box it is 400 - 65 - 60 - 15 = 260 tall.
            this.content = new DrawActor(new DrawActor.Child(content, Assets.font18(), Assets.fontColor, new PointXY((Const.screen_width - box_width) / 2, (Const.screen_height - box_height) / 2 + 65), new PointXY(box_width, box_height - 65 - title_height - content_space)));
            this.content.getChildActorList().get(0).setValign(Align.top);
        }


        shadow_bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (closeOnClickOut) {
                    // Removes the parent of whichever actor received the click.
                    event.getTarget().getParent().remove();
                }
            }
        });
        // Children are drawn in the order they are added, so the shadow lies beneath the box and
        // the title and content are drawn over it.
        addActor(shadow_bg);
        addActor(box);
        addActor(title);
        if (this.content != null) {
            addActor(this.content);
        }
        animationDialogShow(_manager);
    }

    /**
     * Lays out one row. Each actor's first child is placed in the row's slot, and any further
     * children are shifted by that position. sizeList must hold a weight for at least every actor
     * before the last, or the index loop reads past its end.
     */
    public void addContentRow(ContentRow contentRow) {
        int[] sizeList = contentRow.getSize_area();
        int size_total = 0;
        for (int size : sizeList) {
            size_total += size;
        }
        for (int i = 0; i < contentRow.getActorList().size(); i++) {
            DrawActor drawActor = contentRow.getActorList().get(i);
            DrawActor.Child child = drawActor.getChildActorList().get(0);
            // Horizontal slots use the box background's stored original x and width. One unit is
            // that width divided by the total weight.
            float left = box.getChildActorList().get(0).getOri_position().getPointX();
            float size_area = box.getChildActorList().get(0).getOri_size().getPointX();
            size_area = size_area / size_total;


            // index ends as the sum of the weights of the actors before i: it starts at -1, adds
            // each earlier weight, then adds 1 at j == i. For weights {2,1,1} and i = 2, this
            // gives -1 + 2 + 1 + 1 = 3 units.
            int index = -1;
            for (int j = 0; j <= i; j++) {
                if (j == i) {
                    index++;
                } else {
                    index += sizeList[j];
                }
            }
            left += index * size_area;

            // The child is centred within one unit's width starting at its slot. If it is wider
            // than that unit, it is pinned to the slot's left edge instead.
            float calculate_left = left + (size_area - child.getOri_size().getPointX()) / 2;
            if (calculate_left < left) {
                calculate_left = left;
            }
            float pointY = box.getChildActorList().get(0).getPosition().getPointY();
            // Vertical placement counts down from the box background's current top, using 40 units
            // of margin plus the row's y. A top at 560 and a row y of 30 put the child at 490.
            float child_y = pointY + box.getChildActorList().get(0).getSize().getPointY() - 40 - contentRow.y;
            child.setPosition(new PointXY(calculate_left, child_y));
            child.setOri_position(child.getPosition().copy());

            for (int j = 1; j < drawActor.getChildActorList().size(); j++) {
                DrawActor.Child other_child = drawActor.getChildActorList().get(j);
                // Further children keep their stored position as an offset from the first child,
                // so a label at (0,0) ends up on the first child's corner.
                float other_x = other_child.getPosition().getX() + child.getPosition().getPointX();
                float other_y = other_child.getPosition().getY() + child.getPosition().getPointY();
                other_child.setPosition(new PointXY(other_x, other_y));
                other_child.setOri_position(other_child.getPosition().copy());
            }
            // init receives the children only after both their positions and original positions
            // are updated, and before the actor joins the group.
            drawActor.init(drawActor.getChildActorList());
            addActor(drawActor);
            //jika initial, axius dan size dari semua element dipelajari. supaya nanti dapat initial position tiap elemen.
        }
    }

    /**
     * Button width is the text width in font24 plus 30 of padding, never below 124. The labels
     * "YES" and "NO" pick their own textures, and any other text uses the menu texture.
     */
    public void addButton(String text, ClickListener clickListener) {
        float width = new GlyphLayout(Assets.font24(), text).width + 30;
        if (width < 124) {
            width = 124;
        }
        NinePatch texture = Assets.button_menu;
        if (text.equals("YES")) {
            texture = Assets.button_yes;
        } else if (text.equals("NO")) {
            texture = Assets.button_no;
        }
        List<DrawActor.Child> childList = new ArrayList<>();
        childList.add(new DrawActor.Child(texture, new PointXY(0, 0), new PointXY(width, 70)));
        childList.add(new DrawActor.Child(text, Assets.font24(), Assets.fontColor, new PointXY(0, 0), new PointXY(width, 70)));

        DrawActor btn = new DrawActor(childList);
        btn.giveOnTouchAnimation(manager);
        btn.addListener(clickListener);
        addActor(btn);
        buttonList.add(btn);
        // Every call lays out all buttons again, because adding one narrows every slot.
        int size = buttonList.size(); // karena yg size +1 disponsi button dimasukin ke array.
        for (int i = 0; i < buttonList.size(); i++) {
            DrawActor drawActor = buttonList.get(i);
            DrawActor.Child child = drawActor.getChildActorList().get(0);
            float left = box.getChildActorList().get(0).getOri_position().getPointX();
            float size_area = box.getChildActorList().get(0).getOri_size().getPointX();
            // The box width is split into equal slots. With a 600-wide box and two 124-wide
            // buttons, each slot is 300, and the buttons start 88 and 388 past the box's left
            // edge.
            size_area = size_area / size;
            left += (i * size_area) + ((size_area - child.getOri_size().getPointX()) / 2);
            // Buttons are centred vertically on the box's stored bottom edge, half above it and
            // half below.
            child.setPosition(new PointXY(left, box.getChildActorList().get(0).getOri_position().getPointY() - child.getSize().getY() / 2));
            child.setOri_position(child.getPosition().copy());

            for (int j = 1; j < drawActor.getChildActorList().size(); j++) {
                DrawActor.Child other_child = drawActor.getChildActorList().get(j);
                // Unlike content rows, the label is moved to exactly the background's position
                // rather than offset from it.
                other_child.setPosition(new PointXY(child.getPosition().getPointX(), child.getPosition().getPointY()));
                other_child.setOri_position(other_child.getPosition().copy());
            }
            drawActor.init(drawActor.getChildActorList());
        }
    }

    /**
     * Emptying the list as well means the next addButton lays out from a single slot again.
     */
    public void clearAllButton() {
        for (DrawActor btn : buttonList) {
            btn.remove();
        }
        buttonList.clear();
    }

    /**
     * Only the box background is animated, while the title and content appear in place at once.
     * The tweens advance only while the manager is updated elsewhere.
     */
    public void animationDialogShow(TweenManager manager) {
        DrawActor.Child child = box.getChildActorList().get(0);
        Timeline animationTimeline;
        float target_width;
        float target_height;
        float target_x;
        float target_y;
        float time;

        animationTimeline = Timeline.createSequence();
        target_width = box_width;
        target_height = box_height;
        target_x = (Const.screen_width - box_width) / 2;
        target_y = (Const.screen_height - box_height) / 2;
        time = 0.2f;

        // The position, width and height tweens run together for 0.2 s with Back.OUT easing.
        animationTimeline
                .beginParallel()
                .push(Tween.to(child, DrawActorAccessor.POSITION_XY, time).target(target_x, target_y).ease(Back.OUT))
                .push(Tween.to(child, DrawActorAccessor.WIDTH, time).target(target_width).ease(Back.OUT))
                .push(Tween.to(child, DrawActorAccessor.HEIGHT, time).target(target_height).ease(Back.OUT));
        animationTimeline.start(manager);
    }

    public DrawActor getShadow_bg() {
        return shadow_bg;
    }

    public void setShadow_bg(DrawActor shadow_bg) {
        this.shadow_bg = shadow_bg;
    }

    public DrawActor getBox() {
        return box;
    }

    public void setBox(DrawActor box) {
        this.box = box;
    }

    public Boolean getCloseOnClickOut() {
        return closeOnClickOut;
    }

    public List<DrawActor> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<DrawActor> buttonList) {
        this.buttonList = buttonList;
    }

    public void setCloseOnClickOut(Boolean closeOnClickOut) {
        this.closeOnClickOut = closeOnClickOut;
    }

    public DrawActor getContent() {
        return content;
    }

    public void setContent(DrawActor content) {
        this.content = content;
    }

    /**
     * One row of actors for addContentRow. size_area holds an integer weight per actor, and y is
     * the row's distance below the box top after the 40-unit margin.
     */
    public static class ContentRow {
        int[] size_area;
        List<DrawActor> actorList;

        float height;
        float y;

        public ContentRow(int[] size_area, List<DrawActor> actorList, float height, float y) {
            this.size_area = size_area;
            this.actorList = actorList;
            this.height = height;
            this.y = y;
        }

        public List<DrawActor> getActorList() {
            return actorList;
        }

        public void setActorList(List<DrawActor> actorList) {
            this.actorList = actorList;
        }

        public int[] getSize_area() {
            return size_area;
        }

        public void setSize_area(int[] size_area) {
            this.size_area = size_area;
        }
    }
}
