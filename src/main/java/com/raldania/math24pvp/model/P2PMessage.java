/*
 * Encodes and decodes the binary messages exchanged between two players. Each message starts with
 * its Types tag written as a 4-byte int, followed by fields at fixed offsets; ByteBuffer writes
 * and reads these big-endian by default. encode delegates to each subclass's getData.
 * tryToDecodeOrNull reads the tag and passes the whole array, tag included, to the matching
 * subclass decoder, which reads fields by absolute offset and returns null when the data is null
 * or too short. getLog gives a one-line text summary for logging.
 */
package com.raldania.math24pvp.model;

import com.raldania.math24pvp.function.GlobalFunc;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class P2PMessage {
	public final byte type;
	
	protected P2PMessage(byte type){
		this.type = type;
	 }
	
	/**
	 * Returns null for null input, for input shorter than 4 bytes, or for an unknown tag. The tag
	 * is read as an int at offset 0 and compared with the byte constants; for example, bytes 00 00
	 * 00 03 select PLAYER_SCORE.
	 */
	public static P2PMessage tryToDecodeOrNull(final byte[] message){
		if(message == null || message.length < Constants.INT_SIZE)
			return null;
		int msgType = ByteBuffer.wrap(message).getInt(0);
		P2PMessage decodedMsg = null;
		switch (msgType) {
		case Types.QUESTION:
			decodedMsg = QuestionModel.tryToDecodeFromDataOrNull(message);
			break;
		case Types.QUESTION_SOLVE:
			decodedMsg = QuestionSolve.tryToDecodeFromDataOrNull(message);
			break;
		case Types.PLAYER_SCORE:
			decodedMsg = PlayerScore.tryToDecodeFromDataOrNull(message);
			break;
		case Types.TOSS_COIN:
			decodedMsg = TossCoin.tryToDecodeFromDataOrNull(message);
			break;
		case Types.ACCEPT_DEFEAT:
			decodedMsg = AcceptDefeat.tryToDecodeFromDataOrNull(message);
			break;
		case Types.MESSAGE:
			decodedMsg = Message.tryToDecodeFromDataOrNull(message);
			break;
		case Types.READY_TO_PLAY:
			decodedMsg = ReadyToPlay.tryToDecodeFromDataOrNull(message);
			break;
		default:
			break;
		}
		
		return decodedMsg;
	};

	public byte[] encode() {
		return getData();
	}
	
	protected abstract byte[] getData();
	
	/**
	 * Tag values written as the first int of every message; each must stay distinct for dispatch
	 * to work.
	 */
	public static class Types {
		public static final byte QUESTION = 1;
		public static final byte QUESTION_SOLVE = 2;
		public static final byte PLAYER_SCORE = 3;
		public static final byte TOSS_COIN = 4;
		public static final byte ACCEPT_DEFEAT = 5;
		public static final byte MESSAGE = 6;
		public static final byte READY_TO_PLAY = 7;

	}
	
	public abstract String getLog();

	/**
	 * Field widths in bytes used to compute buffer sizes and read offsets.
	 */
	private static class Constants {
		private static final byte INT_SIZE = 4;
		private static final byte FLOAT_SIZE = 4;
	};
	
/**
 * Layout: the tag, then the text bytes in a fixed 50-byte area, for a 54-byte buffer. Bytes the
 * text does not fill stay zero. String.getBytes here uses the platform default charset.
 */
public static class Message extends P2PMessage {
		
		public String msg;
		
		public Message(String msg) {
			super(Types.MESSAGE);
			this.msg = msg;
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE // For Type field
					+ 5*10;
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.put(msg.getBytes())
					.array();
		}
		
		public static Message tryToDecodeFromDataOrNull(final byte[] data){
			Message decoded = null;
			if(data != null){
				final int dataLength = data.length;
				if(dataLength >= Constants.INT_SIZE){
					// copyOfRange always returns 50 bytes, padding with zeros past the end of the
					// data, so a short array still decodes.
					byte[] msg_bytes = Arrays.copyOfRange(data, Constants.INT_SIZE, Constants.INT_SIZE + 5*10);
					
					String msg = GlobalFunc.byteToString(msg_bytes);
					decoded = new Message(msg);
					
				}
			}
			return decoded;
		};
		
		public String getLog() {
			return "Message:" + msg;
		}
	}
	
	/**
	 * Layout: the tag, then an int that is 1 for ready and 0 otherwise, for 8 bytes. The decoder
	 * treats only exactly 1 as ready.
	 */
	public static class ReadyToPlay extends P2PMessage {
		
		public Boolean ready;
		
		public ReadyToPlay(Boolean ready) {
			super(Types.READY_TO_PLAY);
			this.ready = ready;
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE // For Type field
					+ Constants.INT_SIZE;// For ready field
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.putInt(ready ? 1 : 0)
					.array();
		}
		
		public static ReadyToPlay tryToDecodeFromDataOrNull(final byte[] data){
			ReadyToPlay decoded = null;
			if(data != null){
				final int dataLength = data.length;
				if(dataLength >= Constants.INT_SIZE + Constants.INT_SIZE){
					boolean isReady = ByteBuffer.wrap(data).getInt(Constants.INT_SIZE) == 1;
					decoded = new ReadyToPlay(isReady);
				}
			}
			return decoded;
		};
		
		public String getLog() {
			return "Ready:" + ready;
		}
	}
	

	/**
	 * Carries only the tag, so the decoder accepts any non-null array without a length check.
	 */
	public static class AcceptDefeat extends P2PMessage {
		

		public AcceptDefeat() {
			super(Types.ACCEPT_DEFEAT);
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE; // For Type field
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.array();
		}
		
		public static AcceptDefeat tryToDecodeFromDataOrNull(final byte[] data){
			AcceptDefeat decoded = null;
			if(data == null){
				System.out.println("data is null, its not my fault");
			} else {
				decoded = new AcceptDefeat();
				
			}

			return decoded;
		};
		
		public String getLog() {
			return "Accept Defeat";
		}
	}
	
	/**
	 * Layout: the tag, then a float at offset 4, for 8 bytes.
	 */
	public static class TossCoin extends P2PMessage {
		
		public float number;
		
		public TossCoin(float number) {
			super(Types.TOSS_COIN);
			this.number = number;
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE // For Type field
					+ Constants.FLOAT_SIZE;// For number field
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.putFloat(number)
					.array();
		}
		
		public static TossCoin tryToDecodeFromDataOrNull(final byte[] data){
			TossCoin decoded = null;
			if(data == null){
				System.out.println("data is null, its not my fault");
			} else {
				final int dataLength = data.length;
				if(dataLength >= Constants.INT_SIZE + Constants.FLOAT_SIZE){
					float number = ByteBuffer.wrap(data).getFloat(Constants.INT_SIZE);
					decoded = new TossCoin(number);
				}
				
			}

			return decoded;
		};
		
		public String getLog() {
			return "Coin:" + number;
		}
	}
	
/**
 * Layout: tag at 0, index at 4, is_pass as a 1/0 int at 8, time as a float at 12, and the answer
 * in a 54-byte area from 16, for 70 bytes in all. The constructor strips spaces from the answer
 * with GlobalFunc.removeSpace before it is stored or encoded.
 */
public static class QuestionSolve extends P2PMessage {
		
		public int index;
		public String answer;
		public boolean is_pass;
		public float time;

		public QuestionSolve(int index, String answer, float time, boolean is_pass) {
			super(Types.QUESTION_SOLVE);
			this.index = index;
			this.answer = GlobalFunc.removeSpace(answer);
			this.time = time;
			this.is_pass = is_pass;
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE // For Type field
					+ Constants.INT_SIZE // For index field
					+ Constants.INT_SIZE // For is_pass field
					+ Constants.FLOAT_SIZE // For time field
					+ 5 * 10 + 4 // For answer field
					;
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.putInt(index)
					.putInt(is_pass ? 1 : 0)
					.putFloat(time)
					.put(answer.getBytes())
					.array();
		}
		
		public static QuestionSolve tryToDecodeFromDataOrNull(final byte[] data){
			QuestionSolve decoded = null;
			if(data == null){
				System.out.println("data is null, its not my fault");
			} else if(data.length >= Constants.INT_SIZE + Constants.INT_SIZE
					+ Constants.INT_SIZE + Constants.FLOAT_SIZE) {
				int index = ByteBuffer.wrap(data)
						.getInt(Constants.INT_SIZE);
				boolean is_pass = ByteBuffer.wrap(data)
						.getInt(Constants.INT_SIZE + Constants.INT_SIZE) == 1;
				float time = ByteBuffer.wrap(data)
						.getFloat(Constants.INT_SIZE + Constants.INT_SIZE + Constants.INT_SIZE);
				byte[] answer_bytes = Arrays.copyOfRange(data,
						Constants.INT_SIZE + Constants.INT_SIZE + Constants.INT_SIZE + Constants.FLOAT_SIZE,
						5*10+4 + Constants.INT_SIZE + Constants.INT_SIZE + Constants.INT_SIZE + Constants.FLOAT_SIZE);
				String answer = "";
				try {
					// If the decode throws, answer stays empty; UTF-8 is a charset every Java
					// platform must support.
					answer = GlobalFunc.giveSpace(new String(answer_bytes, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				decoded = new QuestionSolve(index, answer, time, is_pass);
				
			}

			return decoded;
		};
		
		public String getLog() {
			return "Solve:" + answer + ", Index:" + index + ", Time:" + time+ ", IsPass:" + is_pass;
		}
	}
	
	/**
	 * Layout: the tag, then the score at offset 4. The buffer reserves a third int that stays
	 * zero, and the decoder reads only the first 8 bytes.
	 */
	public static class PlayerScore extends P2PMessage {
		
		public int score;
		
		public PlayerScore(int score) {
			super(Types.PLAYER_SCORE);
			this.score = score;
		}

		@Override
		protected byte[] getData(){
			final int bufferSize = Constants.INT_SIZE // For Type field
					+ Constants.INT_SIZE // For score field
					+ Constants.INT_SIZE;
			return ByteBuffer.allocate(bufferSize).putInt(type)
					.putInt(score)
					.array();
		}
		
		public static PlayerScore tryToDecodeFromDataOrNull(final byte[] data){
			PlayerScore decoded = null;
			if(data != null){
				final int dataLength = data.length;
				if(dataLength >= Constants.INT_SIZE + Constants.INT_SIZE){
					int score = ByteBuffer.wrap(data).getInt(Constants.INT_SIZE);
					decoded = new PlayerScore(score);
				}
			}
			return decoded;
		};
		
		public String getLog() {
			return "Score:" + score;
		}
	}
	

}
