/*
 * Builds a credits dialog on top of MyDialog by stacking centred text rows: a title in a small
 * panel-coloured font, then one or more names in black. The field top holds the running offset
 * below the box top that is passed to addContentRow. Because of this, the three draw methods must
 * run in the constructor's order. With a height of 30 and the two 50-unit gaps, rows land at
 * offsets 30, 60, 110, 140, 190, 220, 250 and 280.
 */
package com.raldania.math24pvp.component;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;

import java.util.ArrayList;

public class CreditsDialog extends MyDialog {
    /**
     * Running offset below the dialog's top edge for the next row. Field initialisers run after
     * the super constructor, so it is zero when drawDeveloper starts.
     */
    float top = 0f;
    /**
     * Row height, used both as each label's height and as the step between consecutive rows.
     */
    float height = 30;
    public CreditsDialog(String title_caption, String content, float width, float height, TweenManager manager) {
        super(title_caption, content, width, height, manager);
        drawDeveloper();
        top += 50;
        drawDesigner();
        top += 50;
        drawSpecialThanks();

    }

    /**
     * Unlike the other two draw methods, this one advances top before its title row, so the first
     * row sits one row height below the top rather than at zero.
     */
    public void drawDeveloper(){
        top += height;
        ArrayList<DrawActor> titleList = new ArrayList<>();
        // A weight array of {1} gives the single label the whole width of the box background,
        // centred in it.
        titleList.add(new DrawActor(new DrawActor.Child("Developed by",Assets.font16(),Assets.panelColor,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},titleList,height,top));

        top += height;

        ArrayList<DrawActor> nameList = new ArrayList<>();
        nameList.add(new DrawActor(new DrawActor.Child("Alex Morgan",Assets.font30(),Color.BLACK,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},nameList,height,top));

    }

    /**
     * Relies on the caller having already moved top past the previous section; calling it first
     * would overlap earlier rows.
     */
    public void drawDesigner(){
        ArrayList<DrawActor> titleList = new ArrayList<>();
        titleList.add(new DrawActor(new DrawActor.Child("Design by",Assets.font16(),Assets.panelColor,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},titleList,height,top));

        top += height;

        ArrayList<DrawActor> nameList = new ArrayList<>();
        nameList.add(new DrawActor(new DrawActor.Child("Sam Rivera",Assets.font22(),Color.BLACK,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},nameList,height,top));

    }

    public void drawSpecialThanks(){

        ArrayList<DrawActor> titleList = new ArrayList<>();
        titleList.add(new DrawActor(new DrawActor.Child("Special Thanks to",Assets.font16(),Assets.panelColor,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},titleList,height,top));

        top += height;

        ArrayList<DrawActor> nameList = new ArrayList<>();
        nameList.add(new DrawActor(new DrawActor.Child("Jordan Lee",Assets.font22(),Color.BLACK,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},nameList,height,top));

        top += height;

        ArrayList<DrawActor> nameList1 = new ArrayList<>();
        nameList1.add(new DrawActor(new DrawActor.Child("Casey Brooks",Assets.font22(),Color.BLACK,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},nameList1,height,top));

        top += height;

        ArrayList<DrawActor> nameList2 = new ArrayList<>();
        nameList2.add(new DrawActor(new DrawActor.Child("Robin",Assets.font22(),Color.BLACK,new PointXY(0,0),new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1},nameList2,height,top));

    }


}
