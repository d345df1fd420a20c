/*
 * Carries one puzzle question between peers as a fixed binary message. getData packs the type,
 * four numbers, index, solvable flag and space-stripped solution into an 80-byte big-endian
 * buffer, and tryToDecodeFromDataOrNull reads the same offsets back into a new instance.
 */
package com.raldania.math24pvp.model;

import com.raldania.math24pvp.function.GlobalFunc;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionModel extends P2PMessage {

    //DATA PROTOCOL
    //< type (4 bytes) >< 4 question numbers (4 bytes each) >< index (4 bytes) >< is_solvable (4 bytes) >< answer (22 bytes in String)>
    List<Integer> question_number;
    Boolean is_solvable;
    String solution;
    int index;

    public QuestionModel() {
        super(Types.QUESTION);
    }

    public QuestionModel(List<Integer> question_number) {
        super(Types.QUESTION);
        this.question_number = question_number;
    }

    public QuestionModel(List<Integer> question_number, Boolean is_solvable, String solution) {
        super(Types.QUESTION);
        this.question_number = question_number;
        this.is_solvable = is_solvable;
        this.solution = solution;
    }

    public QuestionModel(List<Integer> question_number, Boolean is_solvable, String solution, int index) {
        super(Types.QUESTION);
        this.question_number = question_number;
        this.is_solvable = is_solvable;
        this.solution = solution;
        this.index = index;
    }

    @Override
    protected byte[] getData() {
        // Seven ints fill bytes 0 to 27 and the solution follows from byte 28; unused bytes stay
        // zero, and a solution longer than 52 bytes after removing spaces makes put throw
        // BufferOverflowException.
        return ByteBuffer.allocate(80)
                .putInt(this.type)
                .putInt(question_number.get(0))
                .putInt(question_number.get(1))
                .putInt(question_number.get(2))
                .putInt(question_number.get(3))
                .putInt(this.index)
                .putInt(is_solvable?1:0)
                .put(GlobalFunc.removeSpace(solution).getBytes())
                .array();
    }

    public static QuestionModel tryToDecodeFromDataOrNull(byte[] data){
        if(data == null){
            System.out.println("data is null, its not my fault");
            return null;
        }

        // The type int at offset 0 is not checked, so the caller must already know the message is
        // a question.
        List<Integer> question_number = new ArrayList<>();
        // Each value is read by absolute offset in big-endian order from a fresh view; data
        // shorter than 28 bytes throws IndexOutOfBoundsException.
        question_number.add(ByteBuffer.wrap(data).getInt(4));
        question_number.add(ByteBuffer.wrap(data).getInt(8));
        question_number.add(ByteBuffer.wrap(data).getInt(12));
        question_number.add(ByteBuffer.wrap(data).getInt(16));
        int index = ByteBuffer.wrap(data).getInt(20);
        Boolean is_solvable = false;
        // Only exactly 1 counts as solvable; any other value, such as 2, reads as false.
        if(ByteBuffer.wrap(data).getInt(24) == 1){
            is_solvable = true;
        }else{
            is_solvable = false;
        }
        // Only bytes 28 up to 50 are taken; if the data is shorter, copyOfRange pads with zeros,
        // and zero bytes decode as NUL characters in the answer.
        byte[] answer_bytes = Arrays.copyOfRange(data, 28, 50);

        String answer = "";
        try {
            answer = GlobalFunc.giveSpace(new String(answer_bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new QuestionModel(question_number, is_solvable, answer, index);
    }

    @Override
    public String getLog(){
        return "Question:"+solution+", Index:"+index;
    }

    public List<Integer> getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(List<Integer> question_number) {
        this.question_number = question_number;
    }

    public Boolean getIs_solvable() {
        return is_solvable;
    }

    public void setIs_solvable(Boolean is_solvable) {
        this.is_solvable = is_solvable;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
