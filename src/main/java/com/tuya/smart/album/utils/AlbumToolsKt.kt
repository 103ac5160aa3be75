package com.tuya.smart.album.utils
