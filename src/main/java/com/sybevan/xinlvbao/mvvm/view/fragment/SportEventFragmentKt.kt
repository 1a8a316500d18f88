package com.sybevan.xinlvbao.mvvm.view.fragment
