package com.renrirel.app.network.api

/** Nothing in this program calls this part of the API yet. */
interface PhotosApi
