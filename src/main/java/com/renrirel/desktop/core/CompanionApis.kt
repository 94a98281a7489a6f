package com.renrirel.desktop.core

import com.renrirel.app.network.api.AlbumsApi
import com.renrirel.app.network.api.AuthApi
import com.renrirel.app.network.api.CommentsApi
import com.renrirel.app.network.api.CryptoApi
import com.renrirel.app.network.api.FeedApi
import com.renrirel.app.network.api.FlowersApi
import com.renrirel.app.network.api.FriendshipsApi
import com.renrirel.app.network.api.GroupsApi
import com.renrirel.app.network.api.IdentificationApi
import com.renrirel.app.network.api.LikesApi
import com.renrirel.app.network.api.NotificationsApi
import com.renrirel.app.network.api.PhotosApi
import com.renrirel.app.network.api.ReportsApi
import com.renrirel.app.network.api.SharesApi
import com.renrirel.app.network.api.SpeciesApi

/** The API server's interfaces, as DesktopNetwork.create wires them. */
data class CompanionApis(
    val auth: AuthApi,
    val flowers: FlowersApi,
    val photos: PhotosApi,
    val albums: AlbumsApi,
    val shares: SharesApi,
    val feed: FeedApi,
    val friendships: FriendshipsApi,
    val groups: GroupsApi,
    val species: SpeciesApi,
    val identification: IdentificationApi,
    val likes: LikesApi,
    val comments: CommentsApi,
    val notifications: NotificationsApi,
    val crypto: CryptoApi,
    val reports: ReportsApi,
)
