/*
 * Assigns each user id a portrait drawable name and a colour matrix and remembers the choice, so
 * the same id gets the same picture again. The constructor seeds the name and matrix pools and
 * loads earlier choices from shared preferences. getImage draws unused names from a shrinking
 * pool, saves each pick as JSON in both the preferences and the in-memory map, and refills the
 * pool when it is empty. getInstance must run first, since the constructor and getPicIdByName read
 * the static context it sets.
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.utils;

import android.content.Context;
import android.graphics.ColorMatrix;

import car.wuba.saas.tools.SharedPreferencesUtil;

import com.dortefen.bangbang.uicomponents.colorfulpicture.voo.PictureData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomImageUtils {


	private static RandomImageUtils instance;
	private static Context mContext;
	private SharedPreferencesUtil mSharedPreferencesUtils;
	/**
	 * Divisor that maps a drawn position onto the name and matrix pools; getNowLeftNameVector also
	 * uses it.
	 */
	private final int PIC_SIZE = 8;
	private  HashMap<String, String>  mUidMap;
	private Vector<String> mNameChooseVector;
	/**
	 * Names not yet handed out; getImage removes one for each new uid.
	 */
	private Vector<String> mNameLeftVector;
	private Vector<ColorMatrix> mMatrixVector;

	private RandomImageUtils(){
		mSharedPreferencesUtils = SharedPreferencesUtil.getHeaderInstance(mContext);
 		mNameChooseVector  = new Vector<String>();
		mMatrixVector = new Vector<ColorMatrix>();
		// Loads every stored preference entry so earlier picks survive restarts; an empty result
		// is replaced by a fresh map.
		mUidMap = (HashMap<String, String>) mSharedPreferencesUtils.getAll();
		if(mUidMap == null || mUidMap.size() == 0){
			mUidMap = new LinkedHashMap<String,String>();
		}

 		mNameChooseVector.add("common_portrait_0");
		mNameChooseVector.add("common_portrait_1");
		mNameChooseVector.add("common_portrait_2");
		mNameChooseVector.add("common_portrait_3");
		mNameChooseVector.add("common_portrait_4");
		mNameChooseVector.add("common_portrait_5");
		mNameChooseVector.add("common_portrait_6");
		mNameChooseVector.add("common_portrait_7");
		mNameChooseVector.add("common_portrait_8");
		// A copy, so handing out names never shrinks the full list.
		mNameLeftVector = new Vector<String>(mNameChooseVector);
		mMatrixVector.add(myFilterOrange);
		mMatrixVector.add(myFilterDarkpink);
		mMatrixVector.add(myFilterLightblue);
		mMatrixVector.add(myFilterBlue);
		mMatrixVector.add(myFilterDarkRed);
		mMatrixVector.add(myFilterDarkOrange);
		mMatrixVector.add(myFilterPurple);
		mMatrixVector.add(myFilterDarkgreen);
		mMatrixVector.add(myFilterDarkblue);
	}

	/**
	 * Lists the map's keys, then all nine names, and removes the keys again when the map size is
	 * not a multiple of PIC_SIZE. set is the map's live key view, so set.remove also drops entries
	 * from uidMap. Example: 10 entries give mod 2 and tms 1, so only p = 9 is checked; it is not
	 * below 8, every key then leaves the list, and the nine names remain.
	 */
	public Vector<String> getNowLeftNameVector(HashMap<String, String> uidMap){

		int length = uidMap.size();
		Vector<String> vector = new Vector<String>();
 		Set<String> set =  uidMap.keySet();
		for (Object str : set) {
			vector.add((String) str);
		}

 		for(int m=0;m<mNameChooseVector.size();m++){
			vector.add(mNameChooseVector.get(m));
		}

 		int mod = length % PIC_SIZE;
		int tms = length / PIC_SIZE;
		if(mod != 0){

			for(int n=0;n<tms;n++){

				for(int p = length - tms;p<length;p++){

					if(p<mNameChooseVector.size()-1)
						set.remove(mNameChooseVector.get(p));

				}
			}
			for (Object str : set) {
				vector.remove((String) str);
			}
		}

		return vector;
	}


	/**
	 * Returns the saved picture for uid, or picks a new one. Example: with five names left, a draw
	 * of 3 takes the fourth remaining name and matrix index 3 and stores 3 in both numeric fields.
	 * It then removes that name, so the next new uid picks among four.
	 */
	public PictureData getImage(String uid){

		PictureData ret = null;

		String result = mUidMap.get(uid);

		if(result == null){

			if(mNameLeftVector==null||mNameLeftVector.size()==0){
				mNameLeftVector = new Vector<String>(mNameChooseVector);
			}

			Random rd = new Random();
			int position = rd.nextInt(mNameLeftVector.size());
			String name = mNameLeftVector.get(position%PIC_SIZE);
			ColorMatrix cm = mMatrixVector.get(position%PIC_SIZE);

			ret = new PictureData(name,position, cm ,position);
			String s = JsonUtils.makeDataToJson(ret);
			mSharedPreferencesUtils.setString(uid, s);
			mNameLeftVector.remove(position);
			mUidMap.put(uid, s);

			System.out.println("没有加载过的头像 setstring------------>"+uid+":"+ret.getName());
		} else {
			System.out.println("加载过的头像 getstring------------>"+uid);
			ret =  JsonUtils.getDataFromJson(result, PictureData.class);
		}

		return ret;
	}

	/**
	 * Integer values become a picture named after the number, with zero fields and no matrix.
	 * String values are parsed as JSON, and unparsable ones are logged and skipped. Other value
	 * types are ignored.
	 */
	public LinkedList<PictureData> getAllPicList(HashMap<String, ?> map){

		LinkedList<PictureData> ll = new LinkedList<PictureData>();
		for (Map.Entry<String, ?> entry : map.entrySet()) {

			Object o = entry.getValue();
			if (o instanceof Integer) {
				int ere = (Integer) entry.getValue();
				PictureData pd = new PictureData(String.valueOf(ere),0,null,0);
				ll.add(pd);
			} else if (o instanceof String){
				String arr = (String) entry.getValue();
				try {
 					JSONObject jobj = new JSONObject(arr);
					PictureData pd = JsonUtils.getDataFromJson(jobj.toString(), PictureData.class);
					ll.add(pd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
 			}

		}

		return ll;

	}


	/**
	 * The context is replaced on every call but the instance is built only once, so the
	 * preferences store comes from the first caller's context.
	 */
	public static RandomImageUtils getInstance(Context context){

		mContext = context;
		if(instance == null){
			instance = new RandomImageUtils();
		}
		return instance;
	}



	/**
	 * Each filter is a 4x5 row-major colour matrix: every colour row mixes input red and blue with
	 * fixed weights, and the alpha row keeps alpha unchanged.
	 */
	ColorMatrix myFilterOrange = new ColorMatrix(new float[] { 0.9215f, 0f,
			0.9843f, 0f, 0f, 0.3882f, 0f, 0.8784f, 0f, 0f, 0.1490f, 0.0f,
			0.8313f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });


	ColorMatrix myFilterDarkpink = new ColorMatrix(new float[] { 0.8470f, 0f,
			0.9686f, 0f, 0f, 0.3333f, 0f, 0.8666f, 0f, 0f, 0.5686f, 0f,
			0.9137f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });

	ColorMatrix myFilterLightblue = new ColorMatrix(new float[] { 0.2745f, 0f,
			0.8549f, 0f, 0f, 0.6823f, 0f, 0.9372f, 0f, 0f, 0.8705f, 0f,
			0.9725f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });

	ColorMatrix myFilterBlue = new ColorMatrix(new float[] { 0.2117f, 0f,
			0.8352f, 0f, 0f, 0.6823f, 0f, 0.9372f, 0f, 0f, 0.6235f, 0f,
			0.9254f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });

	ColorMatrix myFilterDarkRed = new ColorMatrix(new float[] { 0.6666f, 0f,
			0.9333f, 0f, 0f, 0.2901f, 0f, 0.8588f, 0f, 0f, 0.2274f, 0f,
			0.8470f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });
			
	ColorMatrix myFilterDarkOrange = new ColorMatrix(new float[] { 0.8000f, 0f,
			0.9607f, 0f, 0f, 0.4862f, 0f, 0.8980f, 0f, 0f, 0.2980f, 0f,
			0.8588f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });		
			
	ColorMatrix myFilterPurple = new ColorMatrix(new float[] { 0.5058f, 0f,
			0.8941f, 0f, 0f, 0.3529f, 0f, 0.8627f, 0f, 0f, 0.6509f, 0f,
			0.9254f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });		
	
	ColorMatrix myFilterDarkgreen = new ColorMatrix(new float[] { 0.5137f, 0f,
			0.9019f, 0f, 0f, 0.6705f, 0f, 0.9333f, 0f, 0f, 0.1294f, 0f,
			0.8274f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });				
			
	ColorMatrix myFilterDarkblue = new ColorMatrix(new float[] { 0.2901f, 0f,
			0.8588f, 0f, 0f, 0.3137f, 0f, 0.8627f, 0f, 0f, 0.5137f, 0f,
			0.9058f, 0f, 0f, 0f, 0f, 0f, 1f, 0f });							
						



	/**
	 * Android returns 0 when the drawable name is not found in the context's package.
	 */
	public int getPicIdByName(String drawPicName) {
		int test = mContext.getResources().getIdentifier(drawPicName,
				"drawable", mContext.getPackageName());

		return test;
	}

	public Vector<ColorMatrix> getMatrixVector(){
		return mMatrixVector;
	}


}
