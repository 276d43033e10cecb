/*
 * Forwards game-service requests to a PlanOnlineNet and returns each result unchanged. The
 * requests cover parameters, save archives, heartbeat, PVP and 3v3 scores and rankings, custom
 * rankings, mail and rewards. Every method reaches the net layer through getNet(), so all calls
 * share the object in the net field. None of them adds checks, conversion or caching of its own.
 */
package com.obtalor.gamecenter.sdk.p307;

import org.json.JSONObject;

public class PlaneOnLineBiz
{
	/**
	 * Public and non-final, so outside code may replace it or set it to null. getNet() rebuilds it
	 * when it is null, and a replacement instance is used by every later call.
	 */
	public PlanOnlineNet net = new PlanOnlineNet();

	/**
	 * Lazily rebuilds the PlanOnlineNet when net is null, so the forwarders can call through the
	 * result without their own check. It is not synchronized, so concurrent calls after a null may
	 * each build one, and the last write wins.
	 */
	private PlanOnlineNet getNet() {
		if (net == null) net = new PlanOnlineNet();
		return net;
	}

	/** 获取服务器配置的游戏参数**/
	public String getGameParam(String gamejson) {
		return getNet().getGameParam(gamejson);		
	}
	
	/** 上传游戏存档**/
	public String gameArchive(String gameData) {
		return getNet().gameArchive(gameData);
	}

	/**
	 * Same request as gameArchive with an extra ext string passed through untouched; the other V2
	 * and TV2 methods extend their base calls the same way.
	 */
	public String gameArchiveV2(String gameData , String ext ) {
		return getNet().gameArchiveV2(gameData , ext );
	}
	
	/** 下载游戏存档**/
	public String getgameArchive(String archive_type) {
		return getNet().getgameArchive(archive_type);
	}

	/**  重置游戏存档**/
	public String resetgameArchive() {
		return getNet().resetgameArchive();
	}

	public String checkHeart(){		
		return getNet().checkHeart();
	}
	
	/**---------------------PVP对战排行榜相关---------------------*/
	/** 获取PVP用户列表**/
	public String getPvpUserList() {
		return getNet().getPvpUserList();
	}

	/**  获取PVPUser的信息**/
	public String getPvpUserData(final String rival_id) {
		return getNet().getPvpUserData(rival_id);
	}
	
	/**  上传PVP的分数**/
	public String addPvpScore(String is_win,String rival_score,String max_count,String my_score){
		return getNet().addPvpScore(is_win, rival_score, max_count,my_score);
	}

	/**  上传PVP的分数**/
	public String addPvpScoreV2(String is_win, String rival_score, String max_count,String my_score, String ext ){
		return getNet().addPvpScoreV2(is_win, rival_score, max_count,my_score, ext );
	}
	
	/**  获取PVP排行榜数据**/
	public String getPvpRank(String limit){
		return getNet().getPvpRank(limit);
	}
	
	/**---------------------3v3对战排行榜相关---------------------*/
	/**  获取3V3随机用户*/
	public String get3V3RandomByRange(){
		return getNet().get3V3RandomByRange();
	}
	
	/**  保存3V3ArenaPvp的分数*/
	public String save3V3Score(String is_win,String max_count){
		return getNet().save3V3Score(is_win, max_count);
	}

	/**  保存3V3ArenaPvp的分数*/
	public String save3V3ScoreV2(String is_win,String max_count , String ext ){
		return getNet().save3V3ScoreV2(is_win, max_count ,ext);
	}

	//3v3前10数据
	public String get3V3Top10(){     
		return getNet().get3V3Top10();
	}
	
	//3v3获取排行榜
	public String get3V3Rank(int limit){     
		// Unlike getPvpRank, which takes its limit as a String, this limit is an int and is passed
		// on as given.
		return getNet().get3V3Rank(limit);
	}
	   
	
   
	/**
	 * 保存游戏自定义排行榜
	 * 
	 * @param type
	 * @param value
	 */
	public String setAllRanks(String type, String value) {
		return getNet().setAllRanks(type, value);
	}

	/**
	 * 保存游戏自定义排行榜
	 * 
	 * @param type
	 * @param value
	 * @param ext
	 */
	public String setAllRanksV2(String type, String value , String ext ) {
		return getNet().setAllRanksV2(type, value , ext );
	}
	
	/**
	 * 获取游戏自定义排行榜
	 */
	public String getAllRanks(String rank_type) {
		return getNet().getAllRanks(rank_type);
	}

	public String delMailList(String mail_ids) {
		return getNet().delMailList(mail_ids);
	}

	public String delMailListV2(String mail_ids , String ext  ) {
		return getNet().delMailListV2(mail_ids , ext);
	}

	/**
	 * The only forwarder here that returns a JSONObject rather than a String; the object comes
	 * straight from the net layer.
	 */
	public JSONObject getUserMailList() {
		return getNet().getUserMailList();
	}

	// pvp奖励
	public String getPVPWarRewardList(String type) {
		return getNet().getPVPWarRewardList(type);
	}

	//回流独立赛事提交分数
	public String UploadRecallScore(String ext , int aty_id , int score ) {
		return getNet().UploadRecallScore( ext , aty_id , score );
	}

	public String getgameArchiveTV2(String archive_type , String ext ) {
		return getNet().getgameArchiveTV2(archive_type , ext );
	}

	public String pvpMulti() {
		return getNet().pvpMulti();
	}
	
}
