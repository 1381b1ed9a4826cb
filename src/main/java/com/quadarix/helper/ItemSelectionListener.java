/*
 * Routes each finished request back to the parser that should read it. RequestHelper keeps the id
 * of every outstanding request in its own int field, with -1 meaning nothing is pending. onResult
 * tests the incoming responseId against those fields one by one in an if/else chain. On the first
 * match it calls RequestHelper.handleResponse with the owner, a parser and the request's path and
 * id, then frees that slot. Parsers are either shared getInstance singletons or parser objects
 * stored on the owner. A download response skips parsing and only notifies the owner's
 * pendingCallback, and an id that matches no field is ignored.
 */
package com.quadarix.helper;

import com.quadarix.data.ItemActionListener;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.MvSubjectParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SettingInfoParser;
import com.quadarix.parser.ShortVideoRelevanceParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;

/**
 * Adapter from the ItemActionListener callback to RequestHelper's request slots, bound to the
 * single helper passed to its constructor.
 */
class ItemSelectionListener implements ItemActionListener {
	/**
	 * Helper whose request-id fields are both read and reset here, so a field must hold the id
	 * before the response arrives or no branch matches and the response is dropped.
	 */
	final RequestHelper owner;

	ItemSelectionListener(RequestHelper helper) {
		this.owner = helper;
	}

	// Hands the response to the parser whose pending request id matches, then clears that id.
	@Override
	public void onResult(String requestPath, int requestId, int responseId) {
		// The order of the tests settles ties: if two fields held the same id, only the earlier
		// branch runs, and the later field keeps its id.
		if (responseId == this.owner.subjectRequest) {
			// handleResponse receives requestId, not responseId; responseId serves only to pick
			// the parser.
			RequestHelper.handleResponse(this.owner, SubjectParser.getInstance(), requestPath, requestId);
			// Resetting to -1 marks the slot idle, so a repeated callback with the same id no
			// longer reaches this parser; every branch below resets its own field after the
			// hand-off in the same way.
			this.owner.subjectRequest = -1;
		} else if (responseId == this.owner.messageRequest) {
			RequestHelper.handleResponse(this.owner, MessageParser.getInstance(), requestPath, requestId);
			this.owner.messageRequest = -1;
		} else if (responseId == this.owner.loginRequest) {
			RequestHelper.handleResponse(this.owner, LoginParser.getInstance(), requestPath, requestId);
			this.owner.loginRequest = -1;
		} else if (responseId == this.owner.historyRequest) {
			// The four history slots hand off to parser objects stored on the owner instead of
			// getInstance singletons.
			RequestHelper.handleResponse(this.owner, this.owner.history, requestPath, requestId);
			this.owner.historyRequest = -1;
		} else if (responseId == this.owner.historyUpdateRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.homeHistory, requestPath, requestId);
			this.owner.historyUpdateRequest = -1;
		} else if (responseId == this.owner.historyUploadRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.historyUpload, requestPath, requestId);
			this.owner.historyUploadRequest = -1;
		} else if (responseId == this.owner.historyDeleteRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.historyDelete, requestPath, requestId);
			this.owner.historyDeleteRequest = -1;
		} else if (responseId == this.owner.detailRequest) {
			RequestHelper.handleResponse(this.owner, DetailParser.getInstance(), requestPath, requestId);
			this.owner.detailRequest = -1;
		} else if (responseId == this.owner.playInfoRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.playInfoParser, requestPath, requestId);
			this.owner.playInfoRequest = -1;
		} else if (responseId == this.owner.homeRecommendRequest) {
			RequestHelper.handleResponse(this.owner, HomePageParser.getInstance(), requestPath, requestId);
			this.owner.homeRecommendRequest = -1;
		} else if (responseId == this.owner.channelRecommendRequest) {
			RequestHelper.handleResponse(this.owner, ChannelRecommendParser.getInstance(), requestPath, requestId);
			this.owner.channelRecommendRequest = -1;
		} else if (responseId == this.owner.extendRequest) {
			RequestHelper.handleResponse(this.owner, ExtendParser.getInstance(), requestPath, requestId);
			this.owner.extendRequest = -1;
		} else if (responseId == this.owner.timeSyncRequest) {
			RequestHelper.handleResponse(this.owner, TimeSyncParser.getInstance(), requestPath, requestId);
			this.owner.timeSyncRequest = -1;
		} else if (responseId == this.owner.listSiteRequest) {
			RequestHelper.handleResponse(this.owner, ProgramSiteParser.getInstance(), requestPath, requestId);
			this.owner.listSiteRequest = -1;
		} else if (responseId == this.owner.programListRequest) {
			RequestHelper.handleResponse(this.owner, ProgramListParser.getInstance(), requestPath, requestId);
			this.owner.programListRequest = -1;
		} else if (responseId == this.owner.mvProgramListRequest) {
			// This slot uses the owner's programList field, while programListRequest just above
			// goes to the ProgramListParser singleton.
			RequestHelper.handleResponse(this.owner, this.owner.programList, requestPath, requestId);
			this.owner.mvProgramListRequest = -1;
		} else if (responseId == this.owner.retrievalSiteRequest) {
			RequestHelper.handleResponse(this.owner, RetrievalSiteParser.getInstance(), requestPath, requestId);
			this.owner.retrievalSiteRequest = -1;
		} else if (responseId == this.owner.retrievalListRequest) {
			RequestHelper.handleResponse(this.owner, RetrievalListParser.getInstance(), requestPath, requestId);
			this.owner.retrievalListRequest = -1;
		} else if (responseId == this.owner.weatherRequest) {
			RequestHelper.handleResponse(this.owner, WeatherParser.getInstance(), requestPath, requestId);
			this.owner.weatherRequest = -1;
		} else if (responseId == this.owner.otherViewRequest) {
			// Which parser a slot reaches is fixed only by this chain, so pointing a request at a
			// different parser means editing its branch here.
			RequestHelper.handleResponse(this.owner, this.owner.homeOtherWatch, requestPath, requestId);
			this.owner.otherViewRequest = -1;
		} else if (responseId == this.owner.spareRequestA) {
			RequestHelper.handleResponse(this.owner, this.owner.unusedOtherView, requestPath, requestId);
			this.owner.spareRequestA = -1;
		} else if (responseId == this.owner.weiboRequest) {
			RequestHelper.handleResponse(this.owner, WeiboParser.getInstance(), requestPath, requestId);
			this.owner.weiboRequest = -1;
		} else if (responseId == this.owner.actorRelevanceRequest) {
			RequestHelper.handleResponse(this.owner, ActorRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.actorRelevanceRequest = -1;
		} else if (responseId == this.owner.programRelevanceRequest) {
			RequestHelper.handleResponse(this.owner, ProgramRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.programRelevanceRequest = -1;
		} else if (responseId == this.owner.hotKeyRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.hotKeywords, requestPath, requestId);
			this.owner.hotKeyRequest = -1;
		} else if (responseId == this.owner.searchResultRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.searchResult, requestPath, requestId);
			this.owner.searchResultRequest = -1;
		} else if (responseId == this.owner.spareRequestB) {
			RequestHelper.handleResponse(this.owner, this.owner.searchExtra, requestPath, requestId);
			this.owner.spareRequestB = -1;
		} else if (responseId == this.owner.searchNoResultRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.noResultView, requestPath, requestId);
			this.owner.searchNoResultRequest = -1;
		} else if (responseId == this.owner.doubanCommentRequest) {
			RequestHelper.handleResponse(this.owner, DoubanCommentParser.getInstance(), requestPath, requestId);
			this.owner.doubanCommentRequest = -1;
		} else if (responseId == this.owner.liveChannelRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.liveChannels, requestPath, requestId);
			this.owner.liveChannelRequest = -1;
		} else if (responseId == this.owner.liveProgramRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.livePlaybills, requestPath, requestId);
			this.owner.liveProgramRequest = -1;
		} else if (responseId == this.owner.liveRelevanceRequest) {
			// liveRelevanceRequest goes to the owner's channelRecommend field, not to the
			// ChannelRecommendParser singleton used for channelRecommendRequest.
			RequestHelper.handleResponse(this.owner, this.owner.channelRecommend, requestPath, requestId);
			this.owner.liveRelevanceRequest = -1;
		} else if (responseId == this.owner.collectRequest) {
			RequestHelper.handleResponse(this.owner, CollectParser.getInstance(), requestPath, requestId);
			this.owner.collectRequest = -1;
		} else if (responseId == this.owner.shortRelevanceRequest) {
			RequestHelper.handleResponse(this.owner, ShortVideoRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.shortRelevanceRequest = -1;
		} else if (responseId == this.owner.spareRequestC) {
			RequestHelper.handleResponse(this.owner, this.owner.programRelevanceAlt, requestPath, requestId);
			this.owner.spareRequestC = -1;
		} else if (responseId == this.owner.spareRequestD) {
			RequestHelper.handleResponse(this.owner, this.owner.detailCache, requestPath, requestId);
			this.owner.spareRequestD = -1;
		} else if (responseId == this.owner.spareRequestE) {
			RequestHelper.handleResponse(this.owner, this.owner.actorRelevance, requestPath, requestId);
			this.owner.spareRequestE = -1;
		} else if (responseId == this.owner.singerProgramRequest) {
			RequestHelper.handleResponse(this.owner, SingerProgramParser.getInstance(), requestPath, requestId);
			this.owner.singerProgramRequest = -1;
		} else if (responseId == this.owner.pmWeatherRequest) {
			// pmWeatherRequest and weatherCodeRequest use owner fields, while weatherRequest above
			// uses the WeatherParser singleton.
			RequestHelper.handleResponse(this.owner, this.owner.pmWeather, requestPath, requestId);
			this.owner.pmWeatherRequest = -1;
		} else if (responseId == this.owner.livePlayProgramRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.livePrograms, requestPath, requestId);
			this.owner.livePlayProgramRequest = -1;
		} else if (responseId == this.owner.weatherCodeRequest) {
			// The city-code lookup has its own WeatherParser instance on the owner.
			RequestHelper.handleResponse(this.owner, this.owner.weatherCode, requestPath, requestId);
			this.owner.weatherCodeRequest = -1;
		} else if (responseId == this.owner.mvSubjectProgramRequest) {
			RequestHelper.handleResponse(this.owner, MvSubjectParser.getInstance(), requestPath, requestId);
			this.owner.mvSubjectProgramRequest = -1;
		} else if (responseId == this.owner.spareRequestF) {
			RequestHelper.handleResponse(this.owner, this.owner.programRelevance, requestPath, requestId);
			this.owner.spareRequestF = -1;
		} else if (responseId == this.owner.actorNewsRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.actorNews, requestPath, requestId);
			this.owner.actorNewsRequest = -1;
		} else if (responseId == this.owner.appSettingRequest) {
			RequestHelper.handleResponse(this.owner, SettingInfoParser.getInstance(), requestPath, requestId);
			this.owner.appSettingRequest = -1;
		} else if (responseId == this.owner.themeSkinRequest) {
			RequestHelper.handleResponse(this.owner, ThemeParser.getInstance(), requestPath, requestId);
			this.owner.themeSkinRequest = -1;
		} else if (responseId == this.owner.liveVirtualRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.liveVirtualPrograms, requestPath, requestId);
			this.owner.liveVirtualRequest = -1;
		} else if (responseId == this.owner.downloadRequest) {
			if (this.owner.pendingCallback != null) {
				this.owner.pendingCallback.onStateChanged(requestId);
			}
			this.owner.downloadRequest = -1;
		}
	}
}
