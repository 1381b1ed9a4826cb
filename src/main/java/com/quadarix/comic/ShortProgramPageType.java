/*
 * Page states of the short programme list; listeners set TagImageListPage on focus out and test
 * for MvSubject.
 */
package com.quadarix.comic;

enum ShortProgramPageType {
    /**
     * 标签图片列表状态
     */
    TagImageListPage,
    /**
     * 图片列表状态
     */
    ListPosterPage,
    MusicPage,
    /**
     * 歌手状态
     */
    SingerPage,
    MvPage,
    /**
     * 短视频状态
     */
    ShortVideoPage,
    MyCollectPage,
    MvSubject
}
