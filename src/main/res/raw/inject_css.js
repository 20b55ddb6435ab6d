var style = document.createElement('style');
style.type = 'text/css';
style.innerHTML = `%s`;
(document.head || document.documentElement).appendChild(style);
