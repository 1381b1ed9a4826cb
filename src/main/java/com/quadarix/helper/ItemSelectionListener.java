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
 * Routes each finished response back to the owning RequestHelper by matching the response id
 * against the owner's pending-request fields.
 */
class ItemSelectionListener implements ItemActionListener {
	final RequestHelper owner;

	ItemSelectionListener(RequestHelper helper) {
		this.owner = helper;
	}

	// Hands the response to the parser whose pending request id matches, then clears that id.
	@Override
	public void onItemAction(String requestPath, int requestId, int responseId) {
		// This is a first-match chain. If two fields hold the same id, only the earlier branch
		// runs and the later field keeps its id. A responseId that matches no field is ignored.
		if (responseId == this.owner.subjectRequest) {
			RequestHelper.handleResponse(this.owner, SubjectParser.getInstance(), requestPath, requestId);
			// The reset happens only after handleResponse returns, so the id still reads as
			// pending throughout that call. -1 marks a field as idle. A responseId of -1 would
			// therefore match the first idle field in this chain, so issued ids must not be -1.
			this.owner.subjectRequest = -1;
		} else if (responseId == this.owner.messageRequest) {
			RequestHelper.handleResponse(this.owner, MessageParser.getInstance(), requestPath, requestId);
			this.owner.messageRequest = -1;
		} else if (responseId == this.owner.loginRequest) {
			RequestHelper.handleResponse(this.owner, LoginParser.getInstance(), requestPath, requestId);
			this.owner.loginRequest = -1;
		} else if (responseId == this.owner.mRequest) {
			// This branch uses the parser instance held on the owner, not a shared getInstance()
			// singleton.
			RequestHelper.handleResponse(this.owner, this.owner.mParser, requestPath, requestId);
			this.owner.mRequest = -1;
		} else if (responseId == this.owner.lRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.lParser, requestPath, requestId);
			this.owner.lRequest = -1;
		} else if (responseId == this.owner.nRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.nParser, requestPath, requestId);
			this.owner.nRequest = -1;
		} else if (responseId == this.owner.oRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.oParser, requestPath, requestId);
			this.owner.oRequest = -1;
		} else if (responseId == this.owner.detailRequest) {
			RequestHelper.handleResponse(this.owner, DetailParser.getInstance(), requestPath, requestId);
			this.owner.detailRequest = -1;
		} else if (responseId == this.owner.kRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.kParser, requestPath, requestId);
			this.owner.kRequest = -1;
		} else if (responseId == this.owner.homePageRequest) {
			RequestHelper.handleResponse(this.owner, HomePageParser.getInstance(), requestPath, requestId);
			this.owner.homePageRequest = -1;
		} else if (responseId == this.owner.channelRequest) {
			RequestHelper.handleResponse(this.owner, ChannelRecommendParser.getInstance(), requestPath, requestId);
			this.owner.channelRequest = -1;
		} else if (responseId == this.owner.extendRequest) {
			RequestHelper.handleResponse(this.owner, ExtendParser.getInstance(), requestPath, requestId);
			this.owner.extendRequest = -1;
		} else if (responseId == this.owner.timeSyncRequest) {
			RequestHelper.handleResponse(this.owner, TimeSyncParser.getInstance(), requestPath, requestId);
			this.owner.timeSyncRequest = -1;
		} else if (responseId == this.owner.siteRequest) {
			RequestHelper.handleResponse(this.owner, ProgramSiteParser.getInstance(), requestPath, requestId);
			this.owner.siteRequest = -1;
		} else if (responseId == this.owner.programListRequest) {
			RequestHelper.handleResponse(this.owner, ProgramListParser.getInstance(), requestPath, requestId);
			this.owner.programListRequest = -1;
		} else if (responseId == this.owner.eRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.eParser, requestPath, requestId);
			this.owner.eRequest = -1;
		} else if (responseId == this.owner.retrievalSiteRequest) {
			RequestHelper.handleResponse(this.owner, RetrievalSiteParser.getInstance(), requestPath, requestId);
			this.owner.retrievalSiteRequest = -1;
		} else if (responseId == this.owner.retrievalListRequest) {
			RequestHelper.handleResponse(this.owner, RetrievalListParser.getInstance(), requestPath, requestId);
			this.owner.retrievalListRequest = -1;
		} else if (responseId == this.owner.weatherRequest) {
			RequestHelper.handleResponse(this.owner, WeatherParser.getInstance(), requestPath, requestId);
			this.owner.weatherRequest = -1;
		} else if (responseId == this.owner.jRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.jParser, requestPath, requestId);
			this.owner.jRequest = -1;
		} else if (responseId == this.owner.iRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.iParser, requestPath, requestId);
			this.owner.iRequest = -1;
		} else if (responseId == this.owner.weiboRequest) {
			RequestHelper.handleResponse(this.owner, WeiboParser.getInstance(), requestPath, requestId);
			this.owner.weiboRequest = -1;
		} else if (responseId == this.owner.actorRequest) {
			RequestHelper.handleResponse(this.owner, ActorRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.actorRequest = -1;
		} else if (responseId == this.owner.programRelevanceRequest) {
			RequestHelper.handleResponse(this.owner, ProgramRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.programRelevanceRequest = -1;
		} else if (responseId == this.owner.pRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.pParser, requestPath, requestId);
			this.owner.pRequest = -1;
		} else if (responseId == this.owner.qRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.qParser, requestPath, requestId);
			this.owner.qRequest = -1;
		} else if (responseId == this.owner.rRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.rParser, requestPath, requestId);
			this.owner.rRequest = -1;
		} else if (responseId == this.owner.sRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.sParser, requestPath, requestId);
			this.owner.sRequest = -1;
		} else if (responseId == this.owner.doubanRequest) {
			RequestHelper.handleResponse(this.owner, DoubanCommentParser.getInstance(), requestPath, requestId);
			this.owner.doubanRequest = -1;
		} else if (responseId == this.owner.tRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.tParser, requestPath, requestId);
			this.owner.tRequest = -1;
		} else if (responseId == this.owner.uRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.uParser, requestPath, requestId);
			this.owner.uRequest = -1;
		} else if (responseId == this.owner.xRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.xParser, requestPath, requestId);
			this.owner.xRequest = -1;
		} else if (responseId == this.owner.collectRequest) {
			RequestHelper.handleResponse(this.owner, CollectParser.getInstance(), requestPath, requestId);
			this.owner.collectRequest = -1;
		} else if (responseId == this.owner.shortVideoRequest) {
			RequestHelper.handleResponse(this.owner, ShortVideoRelevanceParser.getInstance(), requestPath, requestId);
			this.owner.shortVideoRequest = -1;
		} else if (responseId == this.owner.yRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.yParser, requestPath, requestId);
			this.owner.yRequest = -1;
		} else if (responseId == this.owner.zRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.zParser, requestPath, requestId);
			this.owner.zRequest = -1;
		} else if (responseId == this.owner.aRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.aParser, requestPath, requestId);
			this.owner.aRequest = -1;
		} else if (responseId == this.owner.singerRequest) {
			RequestHelper.handleResponse(this.owner, SingerProgramParser.getInstance(), requestPath, requestId);
			this.owner.singerRequest = -1;
		} else if (responseId == this.owner.vRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.vParser, requestPath, requestId);
			this.owner.vRequest = -1;
		} else if (responseId == this.owner.fRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.fParser, requestPath, requestId);
			this.owner.fRequest = -1;
		} else if (responseId == this.owner.playStateRequest) {
			// The owner's playState object serves as the parser for this response.
			RequestHelper.handleResponse(this.owner, this.owner.playState, requestPath, requestId);
			this.owner.playStateRequest = -1;
		} else if (responseId == this.owner.mvSubjectRequest) {
			RequestHelper.handleResponse(this.owner, MvSubjectParser.getInstance(), requestPath, requestId);
			this.owner.mvSubjectRequest = -1;
		} else if (responseId == this.owner.hRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.hParser, requestPath, requestId);
			this.owner.hRequest = -1;
		} else if (responseId == this.owner.extraRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.extraParser, requestPath, requestId);
			this.owner.extraRequest = -1;
		} else if (responseId == this.owner.settingInfoRequest) {
			RequestHelper.handleResponse(this.owner, SettingInfoParser.getInstance(), requestPath, requestId);
			this.owner.settingInfoRequest = -1;
		} else if (responseId == this.owner.themeRequest) {
			RequestHelper.handleResponse(this.owner, ThemeParser.getInstance(), requestPath, requestId);
			this.owner.themeRequest = -1;
		} else if (responseId == this.owner.wRequest) {
			RequestHelper.handleResponse(this.owner, this.owner.wParser, requestPath, requestId);
			this.owner.wRequest = -1;
		} else if (responseId == this.owner.callbackRequest) {
			if (this.owner.pendingCallback != null) {
				this.owner.pendingCallback.onStateChanged(requestId);
			}
			this.owner.callbackRequest = -1;
		}
	}
}
