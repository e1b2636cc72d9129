/*
 * Flattens the letter-keyed contact groups from HBContactManage into two display lists, contacts
 * with contype "1" and all others, putting a header entry before each group's first member in each
 * list. While building them it records, for each index letter, the list position of that letter's
 * header, so a letter picked on an index bar can be turned into a scroll position. Each index
 * entry is a one-row array of letter, position and flag, where flag "1" means the letter has a
 * header. All work is done in the constructor; the getters only read the results.
 */
package com.galrotor.app.util;

import com.galrotor.app.contacts.HBContact;
import com.galrotor.app.contacts.manage.HBContactManage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 作用：统一管理快速查找联系人类
 */
public class HBFastFindContact {
	/**
	 * Flat list for contacts whose contype is not "1", headers included.
	 */
	private ArrayList<HBContact> group_email = new ArrayList<HBContact>();
	private ArrayList<HBContact> group = new ArrayList<HBContact>();
	/**
	 * 索引字母
	 */
	private String [] keywords =  {"#","A","B","C","D","E","F","G","H",
			                      "I","J","K","L","M","N","O","P",
			                      "Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * 分组集合
	 */
	private Vector<String[][]> keyIndex_phone = new Vector<String[][]>();
	/**
	 * Index for group_email, laid out the same way as keyIndex_phone.
	 */
	private Vector<String[][]> keyIndex_email = new Vector<String[][]>();
	
	/**
	 * 说明：按字母分组联系人并建立字母索引
	 */
	public  HBFastFindContact(){
		// Must run first so modifyKeyIndex has one entry for each letter to replace.
		initKeyIndex_phone();
		Map<String,List<HBContact>> cont_phone = HBContactManage.getContect_group();
		try{
			int subIndex_phone = 0;
			int subIndex_email = 0;
			// The lists follow the map's iteration order, and a later group whose key starts with
			// the same letter overwrites the earlier header position.
			Iterator<Map.Entry<String,List<HBContact>>> it = cont_phone.entrySet().iterator(); 
			while (it.hasNext()) { 
				Map.Entry<String,List<HBContact>> entry = it.next();
				String phone_key = null;
				String email_key = null;
				List<HBContact> val = entry.getValue();
				for(int i=0;i<val.size();i++){
					HBContact contact = val.get(i);
					// Position within its source group, counted across both contact types.
					contact.setIndex(String.valueOf(i));
					if(contact.getContype().equals("1")){
						if(phone_key == null){
							HBContact title_contace = new HBContact();
							String[][] key = new String[1][3];
							String keyWord = entry.getKey();
							key[0][0] = getFirstChar(keyWord)+"";
							// Example: group A with phone contacts p1 and p2, then group B with
							// p3, gives [headerA, p1, p2, headerB, p3]; A is recorded at "0" and B
							// at "3".
							phone_key = subIndex_phone+"";
							key[0][1] = phone_key;
							key[0][2] = "1";
							modifyKeyIndex(key, false);
							subIndex_phone++;
							title_contace.setPinYing(key[0][0]);
							title_contace.setDisplayName("");
							group.add(title_contace);
							
						}
						subIndex_phone++;
						group.add(contact);
					}else{
						if(email_key == null){
							HBContact title_contace = new HBContact();
							String[][] key = new String[1][3];
							String keyWord = entry.getKey();
							key[0][0] = getFirstChar(keyWord)+"";
							email_key = subIndex_email+"";
							key[0][1] = email_key;
							key[0][2] = "1";
							modifyKeyIndex(key, true);
							subIndex_email++;
							title_contace.setPinYing(key[0][0]);
							title_contace.setDisplayName("");
							group_email.add(title_contace);
							
						}
						subIndex_email++;
						group_email.add(contact);
					}
				} 
			} 
		}catch(Exception e){}
	}
	
	/**
	 * 说明：初始化
	 */
	private void initKeyIndex_phone(){
		// Starts all 27 letters at position "0" with flag "0"; both vectors hold the same arrays
		// at first, and because modifyKeyIndex replaces elements instead of changing them, the two
		// stay independent.
		int len = keywords.length;
		for(int i=0;i<len;i++){
			String [][] temp = new String[1][3];
			temp[0][0] = keywords[i];
			temp[0][1] = "0";
			temp[0][2] = "0";
			keyIndex_phone.add(temp);
			keyIndex_email.add(temp);
		}
	}
	
	/**
	 * 说明：改变数据
	 * @param key
	 */
	private void modifyKeyIndex(String [][] key,boolean isEmail){
		// Looks up the slot by letter in keyIndex_phone; both vectors hold the letters in the same
		// order, so the slot number fits either one.
		int len = keyIndex_phone.size();
		for(int i=0;i<len;i++){
			String [][] temp = keyIndex_phone.elementAt(i);
			if(temp[0][0].equals(key[0][0])){
				if(isEmail){
					keyIndex_email.setElementAt(key, i);
				}else{
					keyIndex_phone.setElementAt(key, i);
				}
			}
		}
	}
	
	/**
	 * 说明：获得序列
	 * @return 序列
	 */
	public int getSelIndex_Phone(String key){
		// Walks the letters up to the key, remembering the last letter that has a header. For
		// example, with headers at A (0) and C (5), key "B" returns 0 and key "D" returns 5; if no
		// earlier letter has a header it falls back to entry 0, and a parse failure returns -1.
		int index = 0;
		int size = keyIndex_phone.size();
		int selIndex = -1;
		try{
			for(int i=0;i<size;i++){
				String [][] temp = keyIndex_phone.elementAt(i);
				if(temp[0][2].equals("1")){
					index = i;
				}
				if(temp[0][0].equals(key)){
					if(temp[0][2].equals("1")){
						selIndex = Integer.parseInt(temp[0][1]);
					}
					break;
				}
			}
			if(selIndex == -1){
				selIndex = Integer.parseInt(keyIndex_phone.elementAt(index)[0][1]);
			}
		}catch(Exception e){}
		return selIndex;
	}
	
	/**
	 * 说明：获得电话分组
	 * @return 电话
	 */
	public ArrayList<HBContact> getContact_Phone(){
		return group;
	}
	
	/**
	 * 说明：获得邮件分组
	 * @return 邮件
	 */
	public ArrayList<HBContact> getContact_Email(){
		return group_email;
	}
	
	/**
	 * 说明：获得序列
	 * @return 序列
	 */
	public int getSelIndex_Email(String key){
		// Same lookup as getSelIndex_Phone, run on keyIndex_email.
		int index = 0;
		int size = keyIndex_email.size();
		int selIndex = -1;
		try{
			for(int i=0;i<size;i++){
				String [][] temp = keyIndex_email.elementAt(i);
				if(temp[0][2].equals("1")){
					index = i;
				}
				if(temp[0][0].equals(key)){
					if(temp[0][2].equals("1")){
						selIndex = Integer.parseInt(temp[0][1]);
					}
					break;
				}
			}
			if(selIndex == -1){
				selIndex = Integer.parseInt(keyIndex_email.elementAt(index)[0][1]);
			}
		}catch(Exception e){}
		return selIndex;
	}
	
	/**
	 * 说明：获得第一个字母的大写
	 * @param keyWord 索引字符串
	 * @return
	 */
	private char getFirstChar(String keyWord){
		// Lower-case ASCII letters become upper case and upper case is kept; anything else, or an
		// empty or null string, gives '#'. For example "zhang" gives 'Z' and "3a" gives '#'.
		char ch = '#';
		try {
			ch = keyWord.charAt(0);
		    if (ch >= 'a' && ch <= 'z') {
		    	ch = (char)(ch - 'a' + 'A');
		    } else {
		    	if(ch>='A' && ch<='Z'){
		    		
		    	}else{
		    		ch = '#';
		    	}
		    }
		} catch (Exception e) {
		}
		return ch;
	}
	
	/** 
	 * 说明：字符转换
	 * @param str
	 * @return
	 */
	public static String convert(String str) {
		// Lower-cases only the ASCII A to Z and copies every other character unchanged; for
		// example "AbC1" becomes "abc1".
		char[] cArray = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cArray.length; i++) {
			if (cArray[i] >= 'A' && cArray[i] <= 'Z') {
				sb.append(String.valueOf(cArray[i]).toLowerCase());
			} else {
				sb.append(cArray[i]);
			}
		}
		return sb.toString();
	}
}
