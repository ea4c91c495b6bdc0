/*
 * Builds command strings for the meter and queues them on the shared SerialConnection, whose
 * sending thread sends them in posting order. Frame methods wrap one of six command bytes and a
 * caller-given code in a fixed frame. Slot methods send one of five fixed strings unchanged.
 * getInstance sets the static connection that both send helpers use.
 */
package com.Jalrofen.DMM.manager;

import android.content.Context;

public final class DeviceCommands {
	
	private static DeviceCommands instance;
	private static SerialConnection manager;
	
	public static String codeA = "22";
	public static String codeB = "02";
	
	private Context appContext;
	
	private String cmdFe = "fe";
	private String cmdFd = "fd";
	private String cmdFb = "fb";
	private String cmdF7 = "f7";
	private String cmdEf = "ef";
	private String cmdDf = "df";
	
	private String cmdSlot0 = "b09000b1";
	private String cmdSlot1 = "b09100b1";
	private String cmdSlot2 = "b09200b1";
	private String cmdSlot3 = "b09300b1";
	private String cmdSlot4 = "b09400b1";
	
	private String cmdFeAlt = "fe";
	private String cmdDfAlt = "df";
	
	/**
	 * Only the first call stores its context and fetches the connection; later calls return the
	 * same instance and ignore their argument.
	 */
	public static DeviceCommands getInstance(Context context) {
		if(instance == null) {
			instance = new DeviceCommands();
			instance.appContext = context;
			manager = SerialConnection.getInstance(context);
		}
		return instance;
	}
	
	public static void reset() {}
	
	/**
	 * send request frame with code and command
	 * @param code code placed in the frame
	 * @param command command byte placed in the frame
	 */
	private static void sendFrame(String code, String command){
		StringBuffer buffer = new StringBuffer();
		// The frame is plain concatenation: code "22" with command "fe" gives
		// "a5faaa220000fe0000000000000000", 30 characters, handed as text to the send task.
		buffer.append("a5").append("faa").append("a").append(code).append(
				"0000").append(command).append("0000000000000000");

		Runnable task = manager.newSendTask(buffer.toString());
		manager.post(task);
	}
	
	private static void sendRaw(String command){
		Runnable task = manager.newSendTask(command);	
		manager.post(task);
	}
	
	public final void sendFe(String code){sendFrame(code, cmdFe);}
	public final void sendSlot4(){sendRaw(cmdSlot4);}
	
	public final void sendFd(String code){sendFrame(code, cmdFd);}
	public final void sendSlot1(){sendRaw(cmdSlot1);}
	
	public final void sendFb(String code){sendFrame(code, cmdFb);}
	public final void sendSlot2(){sendRaw(cmdSlot2);}
	
	public final void sendF7(String code){sendFrame(code, cmdF7);}
	public final void sendSlot3(){sendRaw(cmdSlot3);}
	
	public final void sendEf(String code){sendFrame(code, cmdEf);}
	public final void sendSlot0(){sendRaw(cmdSlot0);}
	
	public final void sendDf(String code){sendFrame(code, cmdDf);}
	
	
}
